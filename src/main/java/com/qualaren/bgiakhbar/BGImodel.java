package com.qualaren.bgiakhbar;

/**
 * One post of the news feed, as listed on the news screen and cached in the database.
 */
public class BGImodel {

    /**
     * id is 0 and the strings are null until set. AdapterCustom uses image both as the thumbnail
     * URL and as the row's view tag.
     */
    private int id;
    private String title;
    private String date;
    private String image;
    private String url;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
