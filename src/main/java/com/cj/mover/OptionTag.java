/*
 * Adds one option to the enclosing left or right list, using the trimmed body text as the label
 * together with the value and selected attributes. It fails when neither list tag encloses it.
 */
package com.cj.mover;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class OptionTag extends BodyTagSupport{

    private String value = null;
    private boolean selected = false;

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

    public int doAfterBody() throws JspException {
        LeftListTag parent = null;
        Object o = findAncestorWithClass(this, LeftListTag.class);
        if (o != null) parent = (LeftListTag) o;

        RightListTag parent2 = null;
        o = findAncestorWithClass(this, RightListTag.class);
        if (o != null) parent2 = (RightListTag) o;

        // When both list tags are ancestors, the option goes to both.
        if (parent == null && parent2 == null) throw new JspException("Could not find ancestor");

        BodyContent b = getBodyContent();
        String option = "";
        // A missing body gives an empty label. Clearing the body and returning SKIP_BODY means the
        // body is evaluated only once.
        if (b != null) option = b.getString();

        option = option.trim();

        if (parent != null) parent.addOption(option, value, selected);
        if (parent2 != null) parent2.addOption(option, value, selected);

        if (b != null) b.clearBody();
        return BodyTag.SKIP_BODY;
    }

    public void release() {
        value = null;
        selected = false;
    }
}
