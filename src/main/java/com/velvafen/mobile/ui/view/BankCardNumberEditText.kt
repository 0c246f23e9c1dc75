/*
 * Keeps a card-number field formatted as groups of four digits with spaces between them, capped at
 * 20 digits, while the user types. beforeTextChanged records whether a single space is being
 * deleted. afterTextChanged then reformats the whole text and rewrites the Editable with the
 * watcher detached. It puts the cursor after the same count of digits as before.
 */
package com.velvafen.mobile.ui.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import androidx.appcompat.widget.AppCompatEditText

class BankCardNumberEditText(
	context: Context,
	attrs: AttributeSet?
) : AppCompatEditText(context, attrs) {

	init {
		setupInput()
	}
	
	private fun setupInput() {
		// 单行输入
		maxLines = 1

		// 保存当前的输入类型
		val currentInputType = inputType

		// 设置输入法动作为完成
		setImeOptions(EditorInfo.IME_ACTION_DONE)

		// 重新设置输入类型
		setRawInputType(currentInputType)

		// 设置输入过滤器，只允许输入数字和空格
		keyListener = DigitsKeyListener.getInstance("0123456789 ")

		// 添加文本变化监听器，自动格式化银行卡号
		addTextChangedListener(object : TextWatcher {
			private var isEditing = false
			private var lastText = ""
			// Index of a single space removed by the last edit, or -1.
			private var deletedSpaceAt = -1

			override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
				deletedSpaceAt = if (s != null && count == 1 && after == 0 && s[start] == ' ') start else -1
			}

			override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

			override fun afterTextChanged(s: Editable) {
				if (isEditing) return
				isEditing = true

				try {
					// 获取当前文本
					val originalText = s.toString()

					// 如果文本没有变化，直接返回
					if (originalText == lastText) {
						return
					}

					// A removed group space also removes the digit before it
					var cursor = selectionEnd.coerceIn(0, originalText.length)
					var sourceText = originalText
					// Handles backspace over a group space. With "1234 5678" and the cursor after
					// the space, the edit leaves "12345678" with the cursor at 4, so the digit '4'
					// is removed as well. That gives "1235 678" with the cursor after three
					// digits; otherwise the formatter would only put the space back.
					if (deletedSpaceAt > 0 && deletedSpaceAt == cursor && deletedSpaceAt <= originalText.length) {
						sourceText = originalText.removeRange(deletedSpaceAt - 1, deletedSpaceAt)
						cursor = deletedSpaceAt - 1
					}
					deletedSpaceAt = -1
					val digitsBeforeCursor = sourceText.substring(0, cursor).count { it.isDigit() }

					// 获取格式化后的文本
					val formattedText = formatBankCardNumber(sourceText)

					// 更新保存的文本
					lastText = formattedText

					// 只有文本真的发生变化时才更新
					if (originalText != formattedText) {
						// 移除监听器防止递归调用
						removeTextChangedListener(this)

						try {
							// 替换文本
							s.replace(0, s.length, formattedText)

							// 计算新的光标位置
							val newPosition = when {
								// 如果新文本为空，光标归零
								formattedText.isEmpty() -> 0
								// 光标保持在相同数量的数字之后
								else -> positionAfterDigits(formattedText, digitsBeforeCursor)
							}

							// 设置光标位置
							setSelection(newPosition.coerceIn(0, formattedText.length))
						} catch (e: IndexOutOfBoundsException) {
							// 如果发生异常，重置为简单的文本替换
							s.clear()
							s.append(formattedText)
							setSelection(formattedText.length)
						}

						// 重新添加监听器
						addTextChangedListener(this)
					}
				} catch (e: Exception) {
					// 捕获任何其他异常
				} finally {
					isEditing = false
				}
			}
		})
	}
	
	private fun positionAfterDigits(text: String, digits: Int): Int {
		var seen = 0
		for (i in text.indices) {
			// Returns the index just after the n-th digit and before any following space: for
			// "1234 5678" and 4 digits it returns 4, and 0 digits gives 0.
			if (seen == digits) return i
			if (text[i].isDigit()) seen++
		}
		return text.length
	}

	/**
	 * 格式化银行卡号，自动添加空格
	 */
	private fun formatBankCardNumber(input: String): String {
		// 先去除所有非数字字符
		var cleaned = input.replace("[^0-9]".toRegex(), "")

		// 限制最大长度为20位(5组4位数字)
		if (cleaned.length > 20) {
			cleaned = cleaned.substring(0, 20)
		}

		// 计算格式化后的字符串
		val result = StringBuilder()
		for (i in cleaned.indices) {
			result.append(cleaned[i])
			// 在第4、8、12、16位后添加空格，但不在末尾添加
			if ((i + 1) % 4 == 0 && i + 1 < cleaned.length) {
				result.append(" ")
			}
		}

		return result.toString()
	}
}
