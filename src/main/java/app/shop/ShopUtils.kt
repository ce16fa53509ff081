/*
 * Shared shop helpers held in one singleton: credential storage, a fixed customer-language list,
 * date reformatting, discount-badge, price and stock text for product items, settings-driven price
 * formatting, and network and browser helpers. Item price display runs through getDisplayPrices,
 * which picks a raw price and hands it to formatValue, which calls either FlagUtils.formatCurrency
 * or zeroPrice. formatPrice follows a separate path: it parses the input with parsePrice, then
 * reads decimal count and separators from the settings that ApiData returns. formatPrice and
 * parsePrice create ApiData.instance on demand, so they do not depend on any earlier setup call.
 * The mutable fields are process-wide, shared by every caller of the object.
 */
package app.shop

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.text.Html
import android.view.View
import androidx.lifecycle.MutableLiveData
import com.bumptech.glide.manager.SharedPreferencesHelper
import com.galnozo.wtm.R
import com.galnozo.wtm.network.ApiData
import com.galnozo.wtm.network.models.asyncDashboard.Value
import com.galnozo.wtm.network.models.customerLanguage.CustomerLanguageModel
import com.galnozo.wtm.network.models.defaultData.DefaultData
import com.galnozo.wtm.network.models.settings.SettingsData
import com.galnozo.wtm.network.models.settings.SettingsDataItem
import config.ApiConfig
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import util.FlagUtils

object ShopUtils {

    // --- State ---
    val stringLiveData = MutableLiveData<String>()

    /**
     * These plain fields start empty (enabled starts true) and no method in this object reads or
     * writes them, so their values depend entirely on callers.
     */
    var clientId: String = ""
    var clientSecret: String = ""
    var selectedLanguage: String = ""
    var apiBaseUrl: String = ""
    var enabled: Boolean = true


    /**
     * Stops at the first non-empty argument, so anyNotEmpty("", "a", "") is true; with no
     * arguments, or only empty strings, it returns false.
     */
    fun anyNotEmpty(vararg args: String): Boolean {
        for (arg in args) {
            if (arg.isNotEmpty()) return true
        }
        return false
    }

    /**
     * Updates the in-memory ApiConfig credentials and persists the same pair, so the current
     * session and later launches both see the new values.
     */
    fun saveCredentials(context: Context, clientId: String, clientSecret: String, appName: String) {
        ApiConfig.clientId = clientId
        ApiConfig.clientSecret = clientSecret
        SharedPreferencesHelper.putString(context, "client_id", clientId)
        SharedPreferencesHelper.putString(context, "client_secret", clientSecret)
        // Stored consentData and multiSite entries are dropped on every credential change, so
        // anything read from them afterwards must be fetched again.
        SharedPreferencesHelper.remove(context, "consentData")
        SharedPreferencesHelper.remove(context, "multiSite")
        // Removing the key just before writing it means the stored value always ends up as the
        // given appName.
        SharedPreferencesHelper.remove(context, "MergeAppName")
        SharedPreferencesHelper.putString(context, "MergeAppName", appName)
    }


    /**
     * Builds a fresh list on every call, so a caller may sort or edit the result without affecting
     * later calls. Insertion order is the order the list is returned in. Each entry holds an
     * English name, a native-script name and two code strings, in that argument order.
     */
    fun getCustomerLanguages(): ArrayList<CustomerLanguageModel> {
        val API_LANGUAGE_CUSTOMER = ArrayList<CustomerLanguageModel>()
        API_LANGUAGE_CUSTOMER.add(CustomerLanguageModel("Arabic", "عربي", "ar-ar", "ar"))
        API_LANGUAGE_CUSTOMER.add(CustomerLanguageModel("Afrikaans", "Afrikaans", "af-af", "af"))
        API_LANGUAGE_CUSTOMER.add(CustomerLanguageModel("Amharic", "አማርኛ", "am-am", "am"))
        API_LANGUAGE_CUSTOMER.add(CustomerLanguageModel("Bulgarian", "Български", "bg-bg", "bg_BG"))
        API_LANGUAGE_CUSTOMER.add(CustomerLanguageModel("Czech", "Čeština", "cs-cs", "cs_CZ"))
        API_LANGUAGE_CUSTOMER.add(CustomerLanguageModel("Finnish", "Suomi", "fi-fi", "fi"))
        API_LANGUAGE_CUSTOMER.add(CustomerLanguageModel("Croatian", "Hrvatski", "hr-hr", "hr"))
        API_LANGUAGE_CUSTOMER.add(
            CustomerLanguageModel(
                "Indonesian", "Bahasa Indonesia", "in-in", "id_ID"
            )
        )
        API_LANGUAGE_CUSTOMER.add(CustomerLanguageModel("Malay", "Bahasa Melayu", "ms-ms", "ms_MY"))
        API_LANGUAGE_CUSTOMER.add(CustomerLanguageModel("Swahili", "Kiswahili", "sw-sw", "sw"))
        API_LANGUAGE_CUSTOMER.add(CustomerLanguageModel("Zulu", "isiZulu", "zu-zu", "zul"))
        API_LANGUAGE_CUSTOMER.add(CustomerLanguageModel("Catalan", "Català", "ca-ca", "ca"))
        API_LANGUAGE_CUSTOMER.add(
            CustomerLanguageModel("Catalan (Balear)", "Català (Balear)", "ca-bal", "bal")
        )
        API_LANGUAGE_CUSTOMER.add(
            CustomerLanguageModel("Chinese (China)", "简体中文", "zh-cn", "zh_CN")
        )
        API_LANGUAGE_CUSTOMER.add(
            CustomerLanguageModel("Chinese (Hong Kong)", "香港中文版", "ab-bc", "zh_HK")
        )
        API_LANGUAGE_CUSTOMER.add(CustomerLanguageModel("Chinese (Taiwan)", "繁體中文", "ab", "zh_TW"))

        API_LANGUAGE_CUSTOMER.add(CustomerLanguageModel("Dutch", "Nederlands", "nl-nl", "nl_NL"))
        API_LANGUAGE_CUSTOMER.add(
            CustomerLanguageModel(
                "Dutch (Belgium)", "Nederlands (België)", "nl-be", "nl_BE"
            )
        )
        API_LANGUAGE_CUSTOMER.add(CustomerLanguageModel("Danish", "Dansk", "da-dk", "da_DK"))
        API_LANGUAGE_CUSTOMER.add(
            CustomerLanguageModel(
                "English (Australia)", "English (Australia)", "en-au", "en_AU"
            )
        )
        API_LANGUAGE_CUSTOMER.add(
            CustomerLanguageModel(
                "English (Canada)", "English (Canada)", "en-ca", "en_CA"
            )
        )
        API_LANGUAGE_CUSTOMER.add(
            CustomerLanguageModel(
                "English (New Zealand)", "English (New Zealand)", "en-nz", "en_NZ"
            )
        )
        API_LANGUAGE_CUSTOMER.add(
            CustomerLanguageModel(
                "English (South Africa)", "English (South Africa)", "en-sa", "en_ZA"
            )
        )
        API_LANGUAGE_CUSTOMER.add(
            CustomerLanguageModel(
                "English (UK)", "English (UK)", "en-gb", "en_GB"
            )
        )
        API_LANGUAGE_CUSTOMER.add(
            CustomerLanguageModel(
                "English (United States)", "English (United States)", "en-us", "en"
            )
        )
        API_LANGUAGE_CUSTOMER.add(
            CustomerLanguageModel(
                "French (Belgium)", "Français de Belgique", "fr-be", "fr_BE"
            )
        )
        API_LANGUAGE_CUSTOMER.add(
            CustomerLanguageModel("French (Canada)", "Français du Canada", "fr-ca", "fr_CA")
        )
        API_LANGUAGE_CUSTOMER.add(
            CustomerLanguageModel("French (France)", "Français", "fr-fr", "fr_FR")
        )
        API_LANGUAGE_CUSTOMER.add(CustomerLanguageModel("German", "Deutsch", "de-de", "de_DE"))
        API_LANGUAGE_CUSTOMER.add(
            CustomerLanguageModel("German (Switzerland)", "Deutsch (Schweiz)", "de-ch", "de_CH")
        )
        API_LANGUAGE_CUSTOMER.add(CustomerLanguageModel("Hebrew", "\u05e2\u05b4\u05d1\u05e8\u05b4\u05d9\u05ea", "iw-il", "he_IL"))
        API_LANGUAGE_CUSTOMER.add(CustomerLanguageModel("Hindi", "हिन्दी", "hi-in", "hi_IN"))
        API_LANGUAGE_CUSTOMER.add(
            CustomerLanguageModel("Spanish (Argentina)", "Español de Argentina", "es-ar", "es_AR")
        )
        API_LANGUAGE_CUSTOMER.add(CustomerLanguageModel("Italian", "Italiano", "it-it", "it_it"))
        API_LANGUAGE_CUSTOMER.add(CustomerLanguageModel("Japanese", "日本語", "ja", "ja"))
        API_LANGUAGE_CUSTOMER.add(CustomerLanguageModel("Korean", "한국어", "ko-kr", "ko_KR"))
        API_LANGUAGE_CUSTOMER.add(CustomerLanguageModel("Norwegian", "Norway", "no-no", "no"))
        API_LANGUAGE_CUSTOMER.add(CustomerLanguageModel("Polish", "Polskie", "pl-jp", "pl_pl"))
        API_LANGUAGE_CUSTOMER.add(CustomerLanguageModel("Persian", "فارسی", "fa-ir", "fa_IR"))
        API_LANGUAGE_CUSTOMER.add(
            CustomerLanguageModel(
                "Persian (Afghanistan)", "فارسی (افغانستان)", "fa-af", "fa_AF"
            )
        )
        API_LANGUAGE_CUSTOMER.add(
            CustomerLanguageModel(
                "Portuguese (Brazil)", "Português do Brasil", "pt-br", "pt_BR"
            )
        )
        API_LANGUAGE_CUSTOMER.add(
            CustomerLanguageModel("Portuguese (Portugal)", "Português", "pt-pt", "pt_PT")
        )
        API_LANGUAGE_CUSTOMER.add(CustomerLanguageModel("Russian", "Русский", "ru-ru", "ru_RU"))
        API_LANGUAGE_CUSTOMER.add(
            CustomerLanguageModel("Spanish (Chile)", "Español de Chile", "es-cl", "es_CL")
        )
        API_LANGUAGE_CUSTOMER.add(
            CustomerLanguageModel("Spanish (Colombia)", "Español de Colombia", "es-co", "es_CO")
        )
        API_LANGUAGE_CUSTOMER.add(
            CustomerLanguageModel(
                "Spanish (Costa Rica)", "Español de Costa Rica", "es-cr", "es_CR"
            )
        )
        API_LANGUAGE_CUSTOMER.add(
            CustomerLanguageModel("Spanish (Guatemala)", "Español de Guatemala", "es-gt", "es_GT")
        )
        API_LANGUAGE_CUSTOMER.add(
            CustomerLanguageModel("Spanish (Mexico)", "Español de México", "es-mx", "es_MX")
        )
        API_LANGUAGE_CUSTOMER.add(
            CustomerLanguageModel("Spanish (Peru)", "Español de Perú", "es-pe", "es_PE")
        )
        API_LANGUAGE_CUSTOMER.add(
            CustomerLanguageModel(
                "Spanish (Puerto Rico)", "Español de Puerto Rico", "es-pr", "es_PR"
            )
        )
        API_LANGUAGE_CUSTOMER.add(CustomerLanguageModel("Spanish (Spain)", "Español", "es", "es_ES"))
        API_LANGUAGE_CUSTOMER.add(
            CustomerLanguageModel("Spanish (Uruguay)", "Español de Uruguay", "es-uy", "es_UY")
        )
        API_LANGUAGE_CUSTOMER.add(
            CustomerLanguageModel("Spanish (Venezuela)", "Español de Venezuela", "es-ve", "es_VE")
        )
        API_LANGUAGE_CUSTOMER.add(CustomerLanguageModel("Swedish", "Svenska", "sv-se", "sv_SE"))
        API_LANGUAGE_CUSTOMER.add(
            CustomerLanguageModel("Swiss German", "Schwyzerdütsch", "gsw", "gsw")
        )
        API_LANGUAGE_CUSTOMER.add(CustomerLanguageModel("Thai", "ไทย", "th-th", "th"))
        API_LANGUAGE_CUSTOMER.add(CustomerLanguageModel("Turkish", "Türkçe", "tr-tr", "tr_TR"))
        API_LANGUAGE_CUSTOMER.add(CustomerLanguageModel("Vietnamese", "Tiếng Việt", "vi-vi", "vi"))

        return API_LANGUAGE_CUSTOMER

    }


    // =========================================================================
    // DATE FORMATTING
    // =========================================================================

    fun formatDisplayDate(dateS: String?): String {
        // Output pattern gives an unpadded day, a short month name in the default locale and a
        // four-digit year.
        return formatDate(dateS, "d MMM yyyy")
    }
    fun formatDate(dateS: String?, datePattern: String): String {
        // Null and empty input return "" before any parsing, so callers can pass optional fields
        // straight in.
        if (dateS.isNullOrEmpty()) return ""
        // The input layout has no zone field, so the time is read in the device's default zone.
        // parse(String) reads from the start and ignores trailing text, which means a zone suffix
        // or fractional seconds after the seconds field do not stop parsing. Text that does not
        // begin with this layout throws ParseException, and nothing here catches it.
        val inFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
        val date: Date? = inFormat.parse(dateS.replace("Z", "+0000"))
        // The pattern comes from the caller, so any SimpleDateFormat pattern works; an invalid one
        // throws IllegalArgumentException.
        val outFormat = SimpleDateFormat(datePattern)
        return date?.let { outFormat.format(it) } ?: ""
    }

    // =========================================================================
    // DISCOUNT BADGE
    // =========================================================================

    /**
     * Returns Triple(discountText, bgColor, textColor).
     * Returns empty strings if no discount badge should be shown.
     */
    fun getDiscountBadge(item: Value, data: DefaultData): Triple<String, String, String> {
        // All three parts stay "" when no badge applies, so a caller can test the first element
        // for emptiness to decide whether to show a badge.
        var badgeBg = ""
        var badgeTxt = ""
        var discountStr = ""
        val productSettings = data.theme?.app_settings?.product_settings

        // Items not on sale return early without touching settings. For items on sale, a null
        // product-settings object throws NullPointerException, and the badge is built only when
        // enable_discount_badge equals exactly 1.
        if (!item.on_sale || productSettings?.enable_discount_badge!! != 1) {
            return Triple(discountStr, badgeBg, badgeTxt)
        }

        // The percentage goes through toInt() and back to text, so no decimal part reaches the
        // badge; a floating value of 33.7 becomes "33".
        discountStr = item.ams_product_discount_percentage.toInt().toString()

        // Colour lookup prefers the colour-object form. The plain colour strings serve when that
        // object is absent, or when its colour list is empty.
        val bgColorObj = data.theme?.app_settings?.product_settings?.discount_badge_bg_colour_object
        if (bgColorObj == null) {
            badgeBg = productSettings?.discount_badge_bg_colour!!
            badgeTxt = productSettings?.discount_badge_text_colour!!
        } else {
            val bgColors = bgColorObj.app_data?.colors
            // With a non-empty background list, the first background hex and the first text-colour
            // hex are used together. A null colour list throws here because of the not-null
            // assertion.
            if (!bgColors?.isEmpty()!!) {
                badgeBg = bgColors?.get(0)?.hex!!
                badgeTxt = productSettings?.discount_badge_text_colour_object?.app_data?.colors
                    ?.get(0)?.hex!!
            } else {
                badgeBg = productSettings?.discount_badge_bg_colour!!
                badgeTxt = productSettings?.discount_badge_text_colour!!
            }
        }

        return Triple(discountStr, badgeBg, badgeTxt)
    }

    // =========================================================================
    // DEFAULT CATALOG ORDER
    // =========================================================================

    /**
     * Returns the first found (orderBy, order) pair from settings list.
     */
    fun getDefaultCatalogOrder(data: SettingsData?): Pair<String, String> {
        // SettingsData is used directly as a list of SettingsDataItem entries. A null argument
        // makes matched null and produces the default pair.
        val settings: List<SettingsDataItem>? = data
        // Only the first entry with this id counts; any later duplicates are ignored.
        val matched = settings
            ?.filter { it.id == "woocommerce_default_catalog_orderby" }
            ?.toList()

        return if (!matched.isNullOrEmpty()) {
            // Maps the stored sort key to (field, direction). Only "price" sorts ascending.
            // "price-desc" becomes ("price", "desc"). A missing setting or an unknown value such
            // as "title" gives ("popularity", "desc").
            when (matched[0].value) {
                "price" -> Pair("price", "asc")
                "date" -> Pair("date", "desc")
                "rating" -> Pair("rating", "desc")
                "popularity" -> Pair("popularity", "desc")
                "menu_order" -> Pair("menu_order", "desc")
                "price-desc" -> Pair("price", "desc")
                else -> Pair("popularity", "desc")
            }
        } else Pair("popularity", "desc")

    }

    /**
     * HTML entities in the symbol become plain characters through the compact HTML parser; a null
     * symbol returns null.
     */
    private fun currencyPrefix(symbol: String?): String? {
        return symbol?.let {
            Html.fromHtml(it, Html.FROM_HTML_MODE_COMPACT)
        }?.toString()
    }

    /**
     * The float 0.00 prints as "0.0", so a symbol of "$" produces "$0.0". Any exception is printed
     * and turned into "".
     */
    private fun zeroPrice(symbol: String?): String =
        try {
            "${currencyPrefix(symbol)}${"0.00".toFloat()}"
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }

    /**
     * Only the exact string "0.0" goes to zeroPrice. "0" or "0.00" still pass through
     * FlagUtils.formatCurrency.
     */
    private fun formatValue(value: String, symbol: String?): String =
        if (value != "0.0") FlagUtils.formatCurrency(value, symbol)
        else zeroPrice(symbol)

    // =========================================================================
    // MAIN FUNCTION — returns Pair(strikePrice, mainPrice)
    // =========================================================================

    /**
     * Returns Pair(strikePrice, mainPrice).
     * - strikePrice = regular price (shown as strikethrough when on sale)
     * - mainPrice   = active selling price
     *
     * Fallback order: ams_price_to_display → sale_price → regular_price → price
     */
    fun getDisplayPrices(details: Value, defaultData: DefaultData): Pair<String, String> {
        // All four raw values may be null or empty, and each branch below checks them in its own
        // order.
        val salePrice: String?    = details.sale_price
        var regularPrice: String? = details.regular_price
        val basePrice: String?    = details.price

        // ams_price_to_display is the primary display price
        var amsPrice: String? = details.ams_price_to_display

        // If all prices are blank, clear ams so fallbacks all resolve to ""
        if (basePrice.isNullOrEmpty() && salePrice.isNullOrEmpty() && regularPrice.isNullOrEmpty()) {
            // An empty ams value makes every branch fall through to "", so both results come back
            // empty.
            amsPrice = ""
        }

        val symbol = defaultData.currency_symbol

        var priceMain   = ""
        var priceStrike = ""

        // On sale: the main price tries ams, then sale, then regular, then base. Only ams and sale
        // go through formatValue. Regular and base skip the "0.0" zero-price path.
        if (details.on_sale) {
            // ── ON SALE ──────────────────────────────────────────────────
            priceMain = when {
                !amsPrice.isNullOrEmpty()  -> formatValue(amsPrice, symbol)
                !salePrice.isNullOrEmpty() -> formatValue(salePrice, symbol)
                !regularPrice.isNullOrEmpty() -> FlagUtils.formatCurrency(regularPrice, symbol)
                !basePrice.isNullOrEmpty() -> FlagUtils.formatCurrency(basePrice, symbol)
                else -> {
                    print("Logic is wrong")
                    ""
                }
            }

            // Recalculate strike price if both ams and regular exist
            if (!amsPrice.isNullOrEmpty() && !regularPrice.isNullOrEmpty()) {
                // The strike price is scaled so it keeps the regular-to-sale proportion against
                // the ams price. With regular 100, sale 80 and ams 88, the ratio is 1.25 and the
                // strike value becomes "110.0". When the sale price reads as 0.0, the division is
                // skipped and the raw regular price is kept.
                val sale = FlagUtils.toDoubleSafe(salePrice)
                if (sale != 0.0) {
                    val ratio = FlagUtils.toDoubleSafe(regularPrice) / FlagUtils.toDoubleSafe(salePrice)
                    regularPrice = (FlagUtils.toDoubleSafe(amsPrice) * ratio).toString()
                }
            }

            // With no regular price the strike text stays "", so callers can hide the
            // strikethrough view when it is empty.
            if (!regularPrice.isNullOrEmpty()) {
                priceStrike = formatValue(regularPrice, symbol)
            }

        } else {
            // ── NOT ON SALE ───────────────────────────────────────────────
            priceMain = when {
                // Not on sale: only ams and base are tried. Sale and regular prices are ignored,
                // and the strike text stays "".
                !amsPrice.isNullOrEmpty()  -> formatValue(amsPrice, symbol)
                !basePrice.isNullOrEmpty() -> formatValue(basePrice, symbol)
                else -> ""
            }
            // No strikethrough when not on sale
        }

        // Strike price comes first and main price second, matching the KDoc order.
        return Pair(priceStrike, priceMain)
    }




    /**
     * The input is parsed before any settings are read, so text that cannot become a Float throws
     * NumberFormatException from parsePrice.
     */
    fun formatPrice(context: Context, price: String): String {
        val floatPrice = parsePrice(context, price)

        // Creates the shared ApiData on demand. A null instance here would otherwise fail at the
        // not-null assertion on the next line.
        if (ApiData.instance == null) ApiData.instance = ApiData()
        val defaultData: DefaultData = ApiData.instance!!.getDefaultData(context)

        if (ApiData.instance == null) ApiData.instance = ApiData()
        val setting = ApiData.instance!!.getSettingsData(context)
        // Each setting is found by id in the same list. Only the first match of each id is used.
        val decimal =
            setting?.filterTo(ArrayList()) { it.id == "woocommerce_price_num_decimals" }?.toList()
        val thousandSeparator =
            setting?.filterTo(ArrayList()) { it.id == "woocommerce_price_thousand_sep" }?.toList()
        // A missing separator setting (or no settings) takes "" for thousands and "." for decimals.
        var thousandSeparator1 = (thousandSeparator?.firstOrNull()?.value ?: "").toString()
        // Separators may be stored as HTML entities, so they are decoded before use, in the same
        // way as the currency symbol.
        thousandSeparator1 = Html.fromHtml(thousandSeparator1, Html.FROM_HTML_MODE_COMPACT).toString()
        val decimalSeparator =
            setting?.filterTo(ArrayList()) { it.id == "woocommerce_price_decimal_sep" }?.toList()
        var decimalSeparator1 = (decimalSeparator?.firstOrNull()?.value ?: ".").toString()
        decimalSeparator1 = Html.fromHtml(decimalSeparator1, Html.FROM_HTML_MODE_COMPACT).toString()


        // When no decimal-count setting exists, the caller's original text is returned unchanged
        // and the parsed value is discarded.
        if (decimal != null && decimal.isNotEmpty()) {

            val dec = decimal[0].value.toString()

            // For "0" the float's own toString is used, so 12.5 stays "12.5" with its dot replaced
            // by the decimal separator rather than being rounded. For "1" and "2",
            // FlagUtils.formatNumber fixes that many places.
            when (dec) {
                "0" -> return Html.fromHtml(defaultData.currency_symbol ?: "", Html.FROM_HTML_MODE_COMPACT)
                    .toString() + floatPrice.toString().replace(".", decimalSeparator1)
                "1" -> return FlagUtils.currencySymbolText(defaultData.currency_symbol) + FlagUtils.formatNumber(
                    floatPrice, 1, decimalSeparator1
                ).replace(".", decimalSeparator1)
                "2" -> return FlagUtils.currencySymbolText(defaultData.currency_symbol) + FlagUtils.formatNumber(
                    floatPrice, 2, decimalSeparator1
                ).replace(".", decimalSeparator1)
                else -> {
                    // Any other numeric count is used as given, so "3" gives three places. A
                    // non-numeric value falls back to two places.
                    val intValue = dec.toIntOrNull()
                    if (intValue == null) return FlagUtils.currencySymbolText(defaultData.currency_symbol) + FlagUtils.formatNumber(
                        floatPrice, 2, decimalSeparator1
                    ).replace(".", decimalSeparator1)
                    else return FlagUtils.currencySymbolText(defaultData.currency_symbol) + FlagUtils.formatNumber(
                        floatPrice, intValue, decimalSeparator1
                    ).replace(".", decimalSeparator1)
                }
            }

        } else {
            return price
        }
    }
    /**
     * The currency symbol is decoded before removal so it matches the displayed form. For example,
     * "$1,50" with a "$" symbol becomes "1.50" and then 1.5.
     */
    fun parsePrice(context: Context, priceString: String): Float {
        if (ApiData.instance == null) ApiData.instance = ApiData()
        val defaultData: DefaultData = ApiData.instance!!.getDefaultData(context)
        var currencySymbol = defaultData.currency_symbol
        currencySymbol = Html.fromHtml(currencySymbol ?: "", Html.FROM_HTML_MODE_LEGACY).toString()
        // Empty input returns 0 after the data load above and before any parsing.
        if (priceString.isEmpty()){
            return 0.0f
        }
        // Minus and plus signs are removed, so "-5" parses as 5.0. Every comma becomes a dot, so
        // "1,234.50" turns into "1.234.50" and toFloat throws NumberFormatException.
        return priceString
            .replace(currencySymbol, "")
            .replace("-", "")
            .replace("+", "")
            .replace(",", ".")
            .trim()
            .toString().toFloat()
    }



    /**
     * Returns Pair(stockText, isInStock).
     * - stockText: text to display, or null when manage_stock is not a Boolean
     * - isInStock: availability flag
     *
     */
    fun getStockStatus(
        context: Context,
        details: Value,
        woocommerceStockStatus: String
    ): Pair<String?, Boolean> {

        // A null stock quantity counts as 0 in both the threshold check and the displayed count.
        val totalStock = details.stock_quantity ?: 0
        val manageStock = details.manage_stock

        // manage_stock is untyped, and only a Boolean enters the detailed branches. Any other
        // value, including null, returns (null, false).
        return when (manageStock) {

            // ── manage_stock is a Boolean ─────────────────────────────────
            is Boolean -> when {
                manageStock && details.stock_status == "instock" -> {
                    // The third argument chooses the wording for in-stock items. "no_amount" hides
                    // the count, "low_amount" shows it only at or below the threshold, and any
                    // other value always shows it.
                    when (woocommerceStockStatus) {
                        "no_amount" ->
                            Pair(context.getString(R.string.in_stock), true)

                        "low_amount" -> {
                            // Number and String thresholds become Double, and an empty string or
                            // another type counts as 0.0. A null threshold leaves the plain
                            // in-stock text. A non-numeric string throws NumberFormatException.
                            val lowAmount = details.low_stock_amount?.let {
                                when (it) {
                                    is Number -> it.toDouble()
                                    is String -> if (it.isNotEmpty()) it.toDouble() else 0.0
                                    else -> 0.0
                                }
                            }

                            // The threshold is inclusive. With a threshold of 5, stock of 3 or 5
                            // shows the "only" text with that count, while stock of 6 shows the
                            // plain in-stock text.
                            if (lowAmount != null && lowAmount >= totalStock)
                                Pair(context.getString(R.string.only_in_stock, totalStock), true)
                            else
                                Pair(context.getString(R.string.in_stock), true)
                        }

                        else ->
                            Pair(context.getString(R.string.number_in_stock, totalStock), true)
                    }
                }

                // Branch order matters: with managed stock, "instock" is checked first, then
                // "outofstock", then backorders.
                manageStock && details.stock_status == "outofstock" ->
                    Pair(context.getString(R.string.out_of_stock), false)

                // A backorder with "notify" is reported as available (true) even though it is not
                // in stock.
                manageStock && details.backorders == "notify" ->
                    Pair(context.getString(R.string.back_order), true)

                manageStock ->
                    Pair("", false)       // manage_stock=true but unknown status

                // ── manage_stock = false ──────────────────────────────
                details.stock_status == "outofstock" ->
                    Pair(context.getString(R.string.out_of_stock), false)

                else ->
                    Pair("", false)
            }

            else -> Pair(null, false)
        }
    }

    /**
     * Only VISIBLE counts, so INVISIBLE and GONE views are both treated as hidden. An empty
     * argument list returns false.
     */
    fun anyVisible(vararg views: View): Boolean {
        for (view in views) {
            if (view.visibility == View.VISIBLE) return true
        }
        return false
    }

    /**
     * Reports true only when the active network has a cellular, Wi-Fi or Ethernet transport. Any
     * other transport, or no active network (null capabilities), gives false. Each outcome is
     * logged with println.
     */
    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager

        connectivityManager?.let { cm ->
            val activeNetwork = cm.activeNetwork
            val networkCapabilities = cm.getNetworkCapabilities(activeNetwork)

            return when {
                networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true -> {
                    println("******************************NETWORK CELLULAR*************************************")
                    true
                }
                networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true -> {
                    println("******************************NETWORK WIFI*************************************")
                    true
                }
                networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) == true -> {
                    println("******************************NETWORK ETHERNET*************************************")
                    true
                }
                else -> {
                    println("******************************NETWORK DISCONNECTED*************************************")
                    false
                }
            }
        } ?: run {
            // Runs when the system service is not a ConnectivityManager, for example when the
            // lookup returns null.
            println("******************************NETWORK DISCONNECTED*************************************")
            return false
        }
    }

    /**
     * Opens the URL in a Custom Tab built with default settings, passing no launch options.
     * Uri.parse does not validate the text. If no app can handle the intent,
     * ActivityNotFoundException propagates to the caller.
     */
    fun openUrl(context: Context, url: String) {
        val customTabsIntent = androidx.browser.customtabs.CustomTabsIntent.Builder().build()
        customTabsIntent.intent.data = Uri.parse(url)
        androidx.core.content.ContextCompat.startActivity(
            /* context = */ context,
            /* intent = */ customTabsIntent.intent,
            /* options = */ null
        )
    }

}
