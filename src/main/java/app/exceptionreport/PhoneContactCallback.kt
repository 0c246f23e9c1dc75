package app.exceptionreport

/**
 * Told the phone number the courier entered to call from, once the change dialog accepted it.
 */
interface PhoneContactCallback {
    fun onPhoneEdited(editPhone: String)
}
