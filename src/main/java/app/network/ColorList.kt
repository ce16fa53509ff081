package app.network

import com.galnozo.wtm.network.models.defaultData.AppData
import com.galnozo.wtm.network.models.defaultData.Color

/** The colours of one of the store's colour settings. */
class ColorList(val colors: List<Color?>?)

/** The colours appData holds; none when the store sent no colour. */
fun buildColorList(appData: AppData?): ColorList = ColorList(appData?.colors)
