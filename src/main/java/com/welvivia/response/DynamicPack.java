/*
 * Response model for one dynamic pack. It carries an id, type, title, description, price,
 * discount, sort order, icon, cover, a lock flag, and lists of thumbnail and result entries.
 * Alongside plain accessors, two overloaded setters build those lists from parallel URL and name
 * lists, pairing items by index. Its layout matches DynamicOverlay, except that type and
 * description take the place of compatibility.
 */
package com.welvivia.response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DynamicPack extends BaseResponse implements Serializable {


    /**
     * This matches the value in DynamicOverlay and FontDetails. Java serialization compares it per
     * class, so the match has no effect.
     */
    private static final long serialVersionUID = 8511361333596865196L;

    private String packId;
    private String type;
    private String title;
    private String description;

    private String price;
    private String discount;
    private String sortOrder;

    private String icon;
    private List<ShopThumbnailDetail> thumbnails;
    private List<ShopResultDetail> results;
    private String cover;
    /**
     * This is an int flag, and its values are not interpreted anywhere in this class.
     */
    private int isLocked;

    public String getPackId() {
        return packId;
    }

    public void setPackId(String packId) {
        this.packId = packId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public List<ShopThumbnailDetail> getThumbnails() {
        return thumbnails;
    }

    public void setThumbnails(List<ShopThumbnailDetail> thumbnails) {
        this.thumbnails = thumbnails;
    }

    public List<ShopResultDetail> getResults() {
        return results;
    }

    public void setResults(List<ShopResultDetail> results) {
        this.results = results;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getIsLocked() {
        return isLocked;
    }

    public void setIsLocked(int isLocked) {
        this.isLocked = isLocked;
    }

    /**
     * The size comes from thumbnailUrls, and each index i pairs URL i with name i. A shorter
     * thumbnailNames throws IndexOutOfBoundsException, and a longer one is partly ignored. With no
     * URLs, thumbnails becomes an empty list rather than null.
     */
    public void setThumbnails(List<String> thumbnailUrls, List<String> thumbnailNames) {
        List<ShopThumbnailDetail> thumbnailList = new ArrayList<ShopThumbnailDetail>();
        for (int i = 0; i < thumbnailUrls.size(); i++) {
            ShopThumbnailDetail thumb = new ShopThumbnailDetail();
            thumb.setThumbnailUrl(thumbnailUrls.get(i));
            thumb.setThumbnailName(thumbnailNames.get(i));
            thumbnailList.add(thumb);
        }
        this.thumbnails = thumbnailList;
    }

    /**
     * Builds result entries the same way. For resultUrls [u1, u2] and resultNames [n1, n2], the
     * new list holds u1/n1 then u2/n2 and replaces the old list.
     */
    public void setResults(List<String> resultUrls, List<String> resultNames) {
        List<ShopResultDetail> resultListList = new ArrayList<ShopResultDetail>();
        for (int i = 0; i < resultUrls.size(); i++) {
            ShopResultDetail result = new ShopResultDetail();
            result.setResultUrl(resultUrls.get(i));
            result.setResultName(resultNames.get(i));
            resultListList.add(result);
        }
        this.results = resultListList;
    }


    public String getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }
}
