/*
 * Serializable settings for an IM chat session: a chat title, a long withDrawTimeSecond with its
 * overTimeWithDrawTitle text, and two lists of component names. It also holds phrase groups, where
 * each Phrase has a tag and a list of Words, and each Words pairs the label shown with the text
 * filled into the input box. Content components start null, while functional components start with
 * four names.
 */
package com.velvafen.chat.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 描述：IM聊天会话配置
 *
 */
public class ChatConfig implements Serializable {
    /**
     * Null until a setter or deserializer fills it, so readers must handle a missing list.
     */
    private List<String> contentComponents;

    private List<Phrase> phrases;

    private String chatTitle;

    private long withDrawTimeSecond;

    private String overTimeWithDrawTitle;

    /**
     * The fixed serialVersionUID keeps Java deserialization accepting stored instances across
     * builds while the fields stay compatible; the nested classes do the same.
     */
    private static final long serialVersionUID = -8571220449857237816L;

    public String getChatTitle() {
        return chatTitle;
    }

    public void setChatTitle(String chatTitle) {
        this.chatTitle = chatTitle;
    }

    public long getWithDrawTimeSecond() {
        return withDrawTimeSecond;
    }

    public void setWithDrawTimeSecond(long withDrawTimeSecond) {
        this.withDrawTimeSecond = withDrawTimeSecond;
    }

    public String getOverTimeWithDrawTitle() {
        return overTimeWithDrawTitle;
    }

    public void setOverTimeWithDrawTitle(String overTimeWithDrawTitle) {
        this.overTimeWithDrawTitle = overTimeWithDrawTitle;
    }

    public List<Phrase> getPhrases() {
        return phrases;
    }

    public void setPhrases(List<Phrase> phrases) {
        this.phrases = phrases;
    }

    /**
     * 功能组件
     */
    private List<String> functionalComponents = new ArrayList<>(
        Arrays.asList("VOICE", "VIDEO", "PHOTOS", "POSITIONS"));

    /**
     * 内容组件
     */
    public List<String> getContentComponents() {
        // Returns null when nothing was set, unlike getFunctionalComponents, which has defaults.
        return contentComponents;
    }

    public void setContentComponents(List<String> contentComponents) {
        this.contentComponents = contentComponents;
    }

    /**
     * Returns the live list, so edits by a caller change this config. Each instance starts with
     * its own resizable ArrayList copy of the four defaults, so add and remove work and no other
     * instance is affected.
     */
    public List<String> getFunctionalComponents() {
        return functionalComponents;
    }

    public void setFunctionalComponents(List<String> functionalComponents) {
        this.functionalComponents = functionalComponents;
    }

    /**
     * One tagged group of common phrases; words may be null until it is set.
     */
    public static class Phrase implements Serializable {
        private String tag;
        private List<Words> words;

        private static final long serialVersionUID = 2135956799755978417L;

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public List<Words> getWords() {
            return words;
        }

        public void setWords(List<Words> words) {
            this.words = words;
        }
    }

    public static class Words implements Serializable {
        /**
         * 常用语展示的内容
         */
        private String phrasesLabel;

        /**
         * 选中常用语后填充到输入框的内容
         */
        private String phrasesContent;

        private static final long serialVersionUID = 150350684808049540L;

        public String getPhrasesLabel() {
            return phrasesLabel;
        }

        public void setPhrasesLabel(String phrasesLabel) {
            this.phrasesLabel = phrasesLabel;
        }

        public String getPhrasesContent() {
            return phrasesContent;
        }

        public void setPhrasesContent(String phrasesContent) {
            this.phrasesContent = phrasesContent;
        }
    }
}
