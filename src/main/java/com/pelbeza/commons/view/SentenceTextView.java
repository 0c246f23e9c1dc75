package com.pelbeza.commons.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.List;

/**
 * A TextView that shows a run of sentences: a sentence of type 1 (a heading, such as a date)
 * starts a new line, and the sentences of any other type that follow it stay on its line. Each
 * sentence keeps its own spans.
 */
public class SentenceTextView extends AppCompatTextView {

    public static final int TYPE_HEAD = 1;

    public SentenceTextView(Context context) {
        super(context);
    }

    public SentenceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SentenceTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTextElements(List<Sentence> sentences) {
        SpannableStringBuilder text = new SpannableStringBuilder();
        if (sentences != null) {
            for (Sentence sentence : sentences) {
                if (sentence == null || sentence.text == null) {
                    continue;
                }
                if (sentence.type == TYPE_HEAD && text.length() > 0) {
                    text.append('\n');
                }
                text.append(sentence.text);
            }
        }
        setText(text);
    }

    public static class Sentence {
        public final CharSequence text;
        public final int type;

        public Sentence(CharSequence text, int type) {
            this.text = text;
            this.type = type;
        }
    }
}
