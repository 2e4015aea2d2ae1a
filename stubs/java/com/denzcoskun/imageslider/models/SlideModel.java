/*
 * Stand-in for the image slider library's SlideModel (com.github.denzcoskun:ImageSlideshow, which no
 * registry here serves): one slide, an image URL and a title. Only what the app calls.
 */
package com.denzcoskun.imageslider.models;

public class SlideModel {
    private final String imageUrl;
    private final String title;

    public SlideModel(String imageUrl, String title) {
        this.imageUrl = imageUrl;
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }
}
