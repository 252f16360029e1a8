/*
 * Each event type is a subclass that carries only its own fields, so a when over the sealed set
 * needs no else branch. These are plain classes, not data classes, so two events with equal fields
 * are not equal.
 */
package com.daltedex.business.func.ttapplog

/** The game events that AppLog records with their own fields. */
sealed class TTLogEvent {
    /**
     * Login and Register carry the same fields and differ only in their type.
     */
    class Login(val method: String, val isSuccess: Boolean) : TTLogEvent()
    class Register(val method: String, val isSuccess: Boolean) : TTLogEvent()
    class AccessAccount(val accountType: String, val isSuccess: Boolean) : TTLogEvent()
    class Quest(val questId: String, val questType: String, val questName: String, val questNo: Int,
                val isSuccess: Boolean, val description: String) : TTLogEvent()
    class UpdateLevel(val level: Int) : TTLogEvent()
    class ViewContent(val contentType: String, val contentName: String, val contentId: String) : TTLogEvent()
    class AddCart(val contentType: String, val contentName: String, val contentId: String, val contentNum: Int,
                  val isSuccess: Boolean) : TTLogEvent()
    class Checkout(val contentType: String, val contentName: String, val contentId: String, val contentNum: Int,
                   val isVirtualCurrency: Boolean, val virtualCurrency: String, val currency: String,
                   val isSuccess: Boolean) : TTLogEvent()
    /**
     * currencyAmount is an Int, so an amount is a whole number in the given currency.
     */
    class Purchase(val contentType: String, val contentName: String, val contentId: String, val contentNum: Int,
                   val paymentChannel: String, val currency: String, val isSuccess: Boolean,
                   val currencyAmount: Int) : TTLogEvent()
}
