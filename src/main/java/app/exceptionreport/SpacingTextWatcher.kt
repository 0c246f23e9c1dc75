/*
 * Formats an EditText while the user types, splitting the text into groups of 3, then 4, 4 and so
 * on, separated by single spaces. It does this by rewriting the text from inside onTextChanged and
 * moving the cursor to the end.
 */
package app.exceptionreport

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

class SpacingTextWatcher(private val editText: EditText) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        val inputStr = s.toString()
        val length = inputStr.length

        // Typing a fourth character turns '1234' into '123 4', while backspacing from '123 4' to
        // '123 ' drops the trailing space and gives '123'. The setText call runs this method
        // again, but the new lengths of 5 or 3 match no branch.
        if (length == 4) {
            // 已经到前4位，如果第4位是空格，则删除；否则，在第4位前加一个空格
            val lastChar = inputStr.substring(3)
            if (lastChar == " ") {
                val beforeStr = inputStr.substring(0, 3)
                editText.setText(beforeStr)
                editText.setSelection(beforeStr.length)
            } else if (inputStr[2] != ' ') {
                val beforeStr = inputStr.substring(0, 3)
                val afterStr = inputStr.substring(3)

                val targetStr = "$beforeStr $afterStr"
                editText.setText(targetStr)
                editText.setSelection(targetStr.length)
            }
        } else if (length >= 9 && (length - 9) % 5 == 0) {
            // 每满一组后：如果最后一位是空格则删除，否则在最后一位前加上空格
            val lastChar = inputStr.substring(length - 1)
            // Lengths 9, 14, 19 and so on mark each later group boundary, so '123 45678' becomes
            // '123 4567 8'. The check on the previous character skips inserting a space when one
            // is already there.
            if (lastChar == " ") {
                val beforeStr = inputStr.substring(0, length - 1)
                editText.setText(beforeStr)
                editText.setSelection(beforeStr.length)
            } else if (inputStr[length - 2] != ' ') {
                val beforeStr = inputStr.substring(0, length - 1)
                val afterStr = inputStr.substring(length - 1)

                val targetStr = "$beforeStr $afterStr"
                editText.setText(targetStr)
                editText.setSelection(targetStr.length)
            }
        }
    }

    override fun afterTextChanged(s: Editable?) {}
}
