/*
 * Response model for one overlay pack. It holds an id, title, price, discount, sort order,
 * compatibility, icon, cover, a lock flag, and lists of thumbnail and result entries. Besides
 * plain accessors, two overloaded setters build the entry lists from parallel lists of URLs and
 * names, pairing the items by index. Price, discount and sort order are held as strings here.
 */
package com.welvivia.response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DynamicOverlay extends BaseResponse implements Serializable {


    /**
     * The same value appears in DynamicPack and FontDetails. It only has to stay fixed for this
     * class, since Java serialization checks it per class.
     */
    private static final long serialVersionUID = 8511361333596865196L;

    private String packId;
    private String title;

    private String price;
    private String discount;
    private String sortOrder;
    private String compatibility;

    private String icon;
    private List<ShopThumbnailDetail> thumbnails;
    private List<ShopResultDetail> results;
    private String cover;
    /**
     * This is an int flag rather than a boolean, and this class gives no meaning to particular
     * values.
     */
    private int isLocked;


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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
     * The loop runs over thumbnailUrls, so thumbnailNames must be at least as long or get throws
     * IndexOutOfBoundsException, and any extra names are ignored. For example, URLs [a, b] with
     * names [x, y] give two entries, a/x then b/y. The result is a new list that replaces any
     * previous one.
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
     * Uses the same pairing as the thumbnail overload: resultUrls sets the count and resultNames
     * must line up with it by index. An empty resultUrls leaves an empty list, not null.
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

    public String getCompatibility() {
        return compatibility;
    }

    public void setCompatibility(String compatibility) {
        this.compatibility = compatibility;
    }

    public String getPackId() {
        return packId;
    }

    public void setPackId(String packId) {
        this.packId = packId;
    }
}
