/*
 * Holds one set of user and photo-link strings for Flickr, Instagram, Dropbox and a plain photo
 * link, all reached through a single shared instance from getInstance. The instance lives in the
 * nested holder class. The JVM creates it on the first getInstance call, when that holder class is
 * first initialized, and class initialization runs only once even across threads. The fields start
 * null and have no synchronization, so what readers see depends on who set them last.
 */
package com.selvinor.sketchphotoeditor;

public class UserObject {

    /**
     * The fields are package-private, so classes in this package can read or write them without
     * going through the accessors.
     */
    String mDropboxLink;
    String mFlickrImageURL;
    String mFlickrUserId;
    String mFlickrUserName;
    String mInstaGramLink;
    String mPhotoLink;
    String mUserId;
    String mUserName;

    /**
     * The class still has its implicit public constructor, so new UserObject() gives a separate
     * object that shares nothing with this one.
     */
    public static UserObject getInstance() {
        return LazyInitializer.instance;
    }

    public String getDropboxPhotoLink() {
        return mDropboxLink;
    }

    public String getFlickrImage() {
        return mFlickrImageURL;
    }

    public String getFlickrUserId() {
        return mFlickrUserId;
    }

    public String getFlickrUserName() {
        return mFlickrUserName;
    }

    public String getInstagramPhotoLink() {
        return mInstaGramLink;
    }

    public String getPhotoLink() {
        return mPhotoLink;
    }

    public String getUserId() {
        return mUserId;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setDropboxPhotoLink(String mDropboxLink) {
        this.mDropboxLink = mDropboxLink;
    }

    public void setFlickrImage(String mFlickrImage) {
        // This setter and getFlickrImage both use the field mFlickrImageURL, despite the method
        // names.
        this.mFlickrImageURL = mFlickrImage;
    }

    public void setFlickrUserId(String mFlickrUserId) {
        this.mFlickrUserId = mFlickrUserId;
    }

    public void setFlickrUserName(String mFlickrUserName) {
        this.mFlickrUserName = mFlickrUserName;
    }


    public void setInstagramPhotoLink(String mInstaGramLink) {
        this.mInstaGramLink = mInstaGramLink;
    }

    public void setPhotoLink(String mPhotoLink) {
        this.mPhotoLink = mPhotoLink;
    }

    public void setUserId(String mUserId) {
        this.mUserId = mUserId;
    }

    public void setUserName(String mUserName) {
        this.mUserName = mUserName;
    }

    private static class LazyInitializer {
        private static final UserObject instance = new UserObject();
    }
}
