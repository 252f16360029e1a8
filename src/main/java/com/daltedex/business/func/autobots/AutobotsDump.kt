package com.daltedex.business.func.autobots

import com.game.matrix_crazygame.StringDecoder

object AutobotsDump {
    fun dump(screenType: String, attributes: Map<String, String>): String {
        val interactionName = if (screenType == StringDecoder.decode("")) {
            StringDecoder.decode("")
        } else {
            attributes[StringDecoder.decode("")] ?: screenType
        }
        val sb = StringBuilder()
        val screenName =
            attributes[StringDecoder.decode("")]
                ?: StringDecoder.decode("")
        // keep only the part before the separator, or the whole name if there is none
        val index = if (screenName.contains(StringDecoder.decode(""))) {
            screenName.indexOf(StringDecoder.decode(""))
        } else {
            screenName.length
        }
        val daltedexAccountGAID = screenName.substring(0, index)
        val actionName = attributes[(if (screenType == StringDecoder.decode("")) {
            StringDecoder.decode("")
        } else {
            StringDecoder.decode("")
        })]
        sb.append(String.format(StringDecoder.decode(""), attributes[StringDecoder.decode("")]))
        sb.append(String.format(StringDecoder.decode(""), actionName))
        if (screenType == StringDecoder.decode("")) {
            sb.append(String.format(StringDecoder.decode(""), screenType))
            sb.append(String.format(StringDecoder.decode(""), interactionName))
        } else {
            sb.append(String.format(StringDecoder.decode(""), screenType))
            sb.append(String.format(StringDecoder.decode(""), interactionName))
        }
        sb.append(String.format(StringDecoder.decode(""), daltedexAccountGAID))
        if (interactionName.startsWith(StringDecoder.decode(""))) {
            sb.append(StringDecoder.decode(""))
            sb.append(attributes[StringDecoder.decode("")] ?: StringDecoder.decode(""))
        } else {
            sb.append(StringDecoder.decode(""))
            sb.append(attributes[StringDecoder.decode("")] ?: StringDecoder.decode(""))
        }
        if (screenType == StringDecoder.decode("")) {
            sb.append(StringDecoder.decode(""))
            sb.append((attributes[StringDecoder.decode("")] ?: StringDecoder.decode("")))
        } else if (interactionName == StringDecoder.decode("")) {
            sb.append(StringDecoder.decode(""))
            sb.append(attributes[StringDecoder.decode("")] ?: StringDecoder.decode(""))
        } else if (screenType == StringDecoder.decode("")) {
            sb.append(StringDecoder.decode(""))
            sb.append(attributes[StringDecoder.decode("")] ?: StringDecoder.decode(""))
        }
        sb.append("\n")
        if (interactionName.startsWith(StringDecoder.decode(""))) {
            sb.append(StringDecoder.decode(""))
            sb.append(attributes[StringDecoder.decode("")] ?: StringDecoder.decode(""))
            sb.append(StringDecoder.decode(""))
            sb.append(attributes[StringDecoder.decode("")] ?: StringDecoder.decode(""))
            sb.append(StringDecoder.decode(""))
            sb.append((attributes[StringDecoder.decode("")] ?: StringDecoder.decode("")))
            if (interactionName.contains(StringDecoder.decode(""))) {
                sb.append(StringDecoder.decode(""))
                sb.append(attributes[StringDecoder.decode("")])
            }
        } else if (screenType == StringDecoder.decode("")) {
            sb.append(StringDecoder.decode(""))
            sb.append(attributes[StringDecoder.decode("")] ?: StringDecoder.decode(""))
        }
        return sb.toString()
    }
}
