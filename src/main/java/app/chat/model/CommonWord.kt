/*
 * Holds a word with its CommonWordType and compares by both fields, so equal pairs match as set or
 * map keys.
 */
package app.chat.model

import com.velvafen.chat.model.CommonWordType

class CommonWord(val word: String, val type: CommonWordType) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CommonWord) return false

        if (word != other.word) return false
        if (type != other.type) return false

        return true
    }

    override fun hashCode(): Int {
        var result = word.hashCode()
        // Multiplies by 31 before adding the type hash, keeping hashCode consistent with equals.
        result = 31 * result + type.hashCode()
        return result
    }

    override fun toString(): String {
        return "CommonWord(word=$word, type=$type)"
    }

}
