/*
 * Holds one product row's display state as plain mutable fields, each with a matching getter and
 * setter. Nothing here checks or derives values, so keeping the fields consistent falls to whoever
 * fills them. ProductListAdapter reads these fields to bind a row. Its diff callback compares
 * contents by identity, so a mutated instance counts as unchanged, and only a new ProductItem gets
 * a row rebound.
 */
package app.ui.listeners;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of the product list, filled by ProductPagingSource from a product and the store's
 * settings. A Java bean because Kotlin callers both assign price and call setPrice(...); prices
 * are display texts, and int flags are the store's settings (1 meaning on).
 */
public class ProductItem {
    /** A public field: the list's Java click listeners read it directly; -1 when the store sends none. */
    public int stockQuantity;
    /**
     * Shown as the row's title.
     */
    private String name;
    private String imageUrl;
    private String currencySymbol;
    private boolean featured;
    /**
     * Only the exact, case-sensitive value "simple" lets the row show its cart controls.
     */
    private String type;
    /**
     * Stays null until it is set, because no default list is created for it, unlike images.
     */
    private List<Integer> variations;
    private int ratingCount;
    /**
     * Kept as text; CommonUtils.ratingToFloat turns text of this form into a Float, giving 0 when
     * the text is missing or not a number.
     */
    private String averageRating;
    private boolean onSale;
    /**
     * The diff callback treats two rows as the same product when their ids are equal, so two null
     * ids also match.
     */
    private String id;
    private boolean webViewEnabled;
    /**
     * Controls only whether the badge is visible; the badge's text and colours are set either way.
     */
    private boolean showDiscountBadge;
    /**
     * Inserted into R.string.product_list_discount when showDiscountPercentage is 1.
     */
    private String discountPercentage;
    /**
     * A colour string for Color.parseColor, such as "#FF0000"; null, empty or unparsable text
     * leaves the badge's colour as it was.
     */
    private String discountBadgeBgColour;
    private String discountBadgeTextColour;
    /**
     * When this is 1, the stock text stays visible on an out-of-stock row; any other value hides
     * it there.
     */
    private int showOutOfStock;
    private String regularPrice;
    /**
     * The adapter shows this as the row's main price on every row, not only on rows that are on
     * sale.
     */
    private String salePrice;
    /**
     * Shown struck through beside the sale price, and only while onSale is true.
     */
    private String price;
    /**
     * When this is null or empty, the row's stock text is hidden whatever the other flags say.
     */
    private String stockStatus;
    /**
     * Chooses between the in-stock and out-of-stock text colours. Together with type and
     * isShowAddToCart, it also decides whether the cart controls appear.
     */
    private boolean isStockAvailable;
    /**
     * When this is 1, the badge shows the percentage; any other value shows the plain sale word.
     */
    private int showDiscountPercentage;
    private boolean isEnabled;
    private boolean isShowAddToCart;
    private boolean isCenterCropImages;
    private String imageShape;
    private String imageRatio;
    /**
     * Switches the row between the add button (false) and the group of minus, quantity and plus
     * (true).
     */
    private boolean isInCart;
    /**
     * Printed as it is in the quantity text, including 0.
     */
    private int cartQuantity;
    /**
     * Final and never replaced; callers fill it through getImages().
     */
    private final List<String> images = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    /**
     * A boolean getter with a get prefix, so Kotlin reads it as the property featured; onSale
     * works the same way for the adapter.
     */
    public boolean getFeatured() {
        return featured;
    }

    public void setFeatured(boolean featured) {
        this.featured = featured;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<Integer> getVariations() {
        return variations;
    }

    public void setVariations(List<Integer> variations) {
        this.variations = variations;
    }

    public int getRatingCount() {
        return ratingCount;
    }

    public void setRatingCount(int ratingCount) {
        this.ratingCount = ratingCount;
    }

    public String getAverageRating() {
        return averageRating;
    }

    public void setAverageRating(String averageRating) {
        this.averageRating = averageRating;
    }

    public boolean getOnSale() {
        return onSale;
    }

    public void setOnSale(boolean onSale) {
        this.onSale = onSale;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean getWebViewEnabled() {
        return webViewEnabled;
    }

    public void setWebViewEnabled(boolean webViewEnabled) {
        this.webViewEnabled = webViewEnabled;
    }

    public boolean getShowDiscountBadge() {
        return showDiscountBadge;
    }

    public void setShowDiscountBadge(boolean showDiscountBadge) {
        this.showDiscountBadge = showDiscountBadge;
    }

    public String getDiscountPercentage() {
        return discountPercentage;
    }

    public void setDiscountPercentage(String discountPercentage) {
        this.discountPercentage = discountPercentage;
    }

    public String getDiscountBadgeBgColour() {
        return discountBadgeBgColour;
    }

    public void setDiscountBadgeBgColour(String discountBadgeBgColour) {
        this.discountBadgeBgColour = discountBadgeBgColour;
    }

    public String getDiscountBadgeTextColour() {
        return discountBadgeTextColour;
    }

    public void setDiscountBadgeTextColour(String discountBadgeTextColour) {
        this.discountBadgeTextColour = discountBadgeTextColour;
    }

    public int getShowOutOfStock() {
        return showOutOfStock;
    }

    public void setShowOutOfStock(int showOutOfStock) {
        this.showOutOfStock = showOutOfStock;
    }

    public String getRegularPrice() {
        return regularPrice;
    }

    public void setRegularPrice(String regularPrice) {
        this.regularPrice = regularPrice;
    }

    public String getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(String salePrice) {
        this.salePrice = salePrice;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getStockStatus() {
        return stockStatus;
    }

    public void setStockStatus(String stockStatus) {
        this.stockStatus = stockStatus;
    }

    /**
     * An is getter, so Kotlin reads it as the property isStockAvailable, with setStockAvailable as
     * its setter; isEnabled, isInCart and the others follow the same pattern.
     */
    public boolean isStockAvailable() {
        return isStockAvailable;
    }

    public void setStockAvailable(boolean isStockAvailable) {
        this.isStockAvailable = isStockAvailable;
    }

    public int getShowDiscountPercentage() {
        return showDiscountPercentage;
    }

    public void setShowDiscountPercentage(int showDiscountPercentage) {
        this.showDiscountPercentage = showDiscountPercentage;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public void setEnabled(boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    public boolean isShowAddToCart() {
        return isShowAddToCart;
    }

    public void setShowAddToCart(boolean isShowAddToCart) {
        this.isShowAddToCart = isShowAddToCart;
    }

    public boolean isCenterCropImages() {
        return isCenterCropImages;
    }

    public void setCenterCropImages(boolean isCenterCropImages) {
        this.isCenterCropImages = isCenterCropImages;
    }

    public String getImageShape() {
        return imageShape;
    }

    public void setImageShape(String imageShape) {
        this.imageShape = imageShape;
    }

    public String getImageRatio() {
        return imageRatio;
    }

    public void setImageRatio(String imageRatio) {
        this.imageRatio = imageRatio;
    }

    public boolean isInCart() {
        return isInCart;
    }

    public void setInCart(boolean isInCart) {
        this.isInCart = isInCart;
    }

    public int getCartQuantity() {
        return cartQuantity;
    }

    public void setCartQuantity(int cartQuantity) {
        this.cartQuantity = cartQuantity;
    }

    /** The image addresses; starts empty. */
    public List<String> getImages() {
        // Returns the field itself, so items a caller adds change this ProductItem.
        return images;
    }
}
