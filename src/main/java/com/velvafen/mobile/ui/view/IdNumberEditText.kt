package com.velvafen.mobile.ui.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import androidx.appcompat.widget.AppCompatEditText
import java.util.Locale

class IdNumberEditText(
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

		// 设置输入过滤器，只允许输入数字、X 和空格
		keyListener = DigitsKeyListener.getInstance("0123456789Xx ")

		// 添加文本变化监听器，自动格式化身份证号
		addTextChangedListener(object : TextWatcher {
			private var isEditing = false
			// Last formatted text. A callback that sees the same text skips formatting.
			private var lastText = ""
			// Index of a group space removed by a single-character delete, or -1.
			private var deletedSpaceAt = -1

			override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
				deletedSpaceAt = if (p2 == 1 && p3 == 0 && p0?.getOrNull(p1) == ' ') p1 else -1
			}

			override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

			override fun afterTextChanged(s: Editable) {
				if (isEditing) return
				isEditing = true

				try {
					// 获取当前文本
					val originalText = s.toString()

					// 如果文本没有变化，直接返回
					if (originalText == lastText) {
						// Returning from the try still runs finally, so isEditing is reset.
						return
					}

					// Deleting a group space also deletes the character before it; count the
					// digits and X before the cursor so the cursor can be placed after them.
					val editedText = if (deletedSpaceAt > 0) originalText.removeRange(deletedSpaceAt - 1, deletedSpaceAt) else originalText
					val cursor = if (deletedSpaceAt > 0) deletedSpaceAt - 1 else selectionStart.coerceIn(0, editedText.length)
					val significantBefore = editedText.take(cursor).count { it.isDigit() || it == 'X' || it == 'x' }

					// 获取格式化后的文本
					val formattedText = formatIdNumber(editedText)

					// 只有文本真的发生变化时才更新
					if (originalText != formattedText) {
						// 移除监听器防止递归调用
						removeTextChangedListener(this)

						// The listener is removed before replace, so the replace does not call
						// back into it. It is re-added after this try even on failure.
						try {
							// 替换文本
							s.replace(0, s.length, formattedText)

							// 计算新的光标位置
							val newPosition = when {
								// 如果新文本为空，光标归零
								formattedText.isEmpty() -> 0
								// Place the cursor after the same number of digits and X as before.
								else -> cursorAfterSignificant(formattedText, significantBefore)
							}

							// 设置光标位置
							setSelection(newPosition.coerceIn(0, formattedText.length))
						} catch (e: IndexOutOfBoundsException) {
							// 如果发生异常，重置为简单的文本替换
							s.clear()
							// On an index error the text is rebuilt and the cursor goes to the
							// end.
							s.append(formattedText)
							setSelection(formattedText.length)
						}

						// 重新添加监听器
						addTextChangedListener(this)
					}

					// 更新 lastText
					lastText = formattedText
				} catch (e: Exception) {
					// 捕获任何其他异常
				} finally {
					isEditing = false
				}
			}
		})
	}
	
	private fun cursorAfterSignificant(formatted: String, count: Int): Int {
		var seen = 0
		for (i in formatted.indices) {
			if (seen == count) return i
			if (formatted[i] != ' ') seen++
		}
		return formatted.length
	}

	/**
	 * 格式化身份证号，自动添加空格
	 */
	private fun formatIdNumber(input: String): String {
		// 先去除所有非数字和X的字符
		val cleaned = input.replace("[^0-9Xx]".toRegex(), "")
			.uppercase(Locale.getDefault()) // 将小写x转换为大写X

		val maxCleanedLength = 18

		// 计算格式化后的字符串
		val result = StringBuilder()
		var hasX = false

		// 处理特殊字符X，只允许在末尾出现一个X
		for (i in cleaned.indices) {
			// 处理特殊字符X，只允许在末尾出现一个X
			if (cleaned[i] == 'X' && i == cleaned.length - 1) {
				// 只在字符串末尾添加X
				result.append('X')
				// X is kept only as the very last cleaned character; an X anywhere else is
				// dropped. Example: "12X34X" becomes "1234X".
				hasX = true
				break
			} else if (cleaned[i] != 'X') {
				// 其他字符正常添加
				result.append(cleaned[i])
			}
		}

		// 如果末尾是X但尚未添加，则补上X
		if (!hasX && cleaned.endsWith('X')) {
			result.append('X')
		}

		var formatted = result.toString()

		// 限制最大长度为18位
		if (formatted.length > maxCleanedLength) {
			// The cut happens after the X handling, so 19 digits followed by X keep only the first
			// 18 digits and lose the X.
			formatted = formatted.substring(0, maxCleanedLength)
		}

		// 构建最终格式：XXXXXX XXXXXXXX XXX(X)
		// 添加空格间隔
		val finalResult = StringBuilder()
		for (i in formatted.indices) {
			finalResult.append(formatted[i])

			// 在第6位、14位后添加空格，但不在末尾添加
			if (i == 5 && formatted.length > 6) {
				// Groups are 6, 8 and the rest: "110101199001011234" becomes "110101 19900101
				// 1234". A space is added only when more characters follow.
				finalResult.append(" ")
			} else if (i == 13 && formatted.length > 14) {
				finalResult.append(" ")
			}
		}

		return finalResult.toString()
	}
}
