/*
 * Holds the label, value and selected flag of one option and renders them as an HTML option tag,
 * writing value before selected, as in <option value="1" selected>Red</option>.
 */
package com.cj.mover;

public class element {
    private String option = null;
    private String value = null;
    private boolean selected = false;

    public void setOption(String option) {
        this.option = option;
    }

    public String getOption() {
        return option;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean getSelected() {
        return selected;
    }

    /**
     * The value is escaped here, but the label is inserted as given. A value of a"b renders as
     * value="a&quot;b".
     */
    public String render(){
        String ret = "<option";

        if (value != null) ret += " value=\"" + escapeHtml(value) + "\"";
        if (selected) ret += " selected";
        ret += ">";

        ret += option;

        ret += "</option>";
        return ret;
    }

    /**
     * Maps the five characters to entities and copies every other character unchanged, so a&b
     * becomes a&amp;b. The buffer starts at the input length and grows as entities lengthen it.
     */
    private static String escapeHtml(String s) {
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
