/*
 * Response model describing one font pack. It holds an id, compatibility, credits, icon and final
 * pack URLs, language and country tags, a title, and a price, discount and sort order. Every
 * member is a plain field with a getter and setter, with no validation or derived values. Unlike
 * the pack and overlay models, price, discount and sort order are ints here, so missing values
 * read as 0.
 */
package com.welvivia.response;

import java.io.Serializable;

public class FontDetails extends BaseResponse implements Serializable {


    private static final long serialVersionUID = 8511361333596865196L;
    private String packId;
    private String compatibility;
    private String credits;
    private String iconUrl;
    private String finalPackUrl;
    /**
     * Each set of tags is held as a single string, and nothing in this class splits it into
     * separate tags.
     */
    private String languageTags;
    private String countryTags;
    /**
     * The int fields default to 0 when never set, so an unset price cannot be told apart from a
     * price of 0.
     */
    private int price;
    private int discount;
    private int sortOrder;
    private String title;

    public String getPackId() {
        return packId;
    }

    public void setPackId(String packId) {
        this.packId = packId;
    }

    public String getCompatibility() {
        return compatibility;
    }

    public void setCompatibility(String compatibility) {
        this.compatibility = compatibility;
    }

    public String getCredits() {
        return credits;
    }

    public void setCredits(String credits) {
        this.credits = credits;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getFinalPackUrl() {
        return finalPackUrl;
    }

    public void setFinalPackUrl(String finalPackUrl) {
        this.finalPackUrl = finalPackUrl;
    }

    public String getLanguageTags() {
        return languageTags;
    }

    public void setLanguageTags(String languageTags) {
        this.languageTags = languageTags;
    }

    public String getCountryTags() {
        return countryTags;
    }

    public void setCountryTags(String countryTags) {
        this.countryTags = countryTags;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getDiscount() {
        return discount;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
