/*
 * Renders a two-list mover as a table holding the left select, two move buttons and the right
 * select, plus client script that moves selected options between the lists. The nested LeftListTag
 * and RightListTag finish first and push their markup and ids in through the setters. doEndTag
 * then requires both, writes the result to the page output and clears them. A request-scoped
 * counter numbers the movers on a page so that ids and button names differ and the script is
 * written only once.
 */
package com.cj.mover;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class MoverTag extends BodyTagSupport{
    /**
     * Request attribute key under which the count of finished movers is kept.
     */
    private static final String MOVER_TAG = "cjmvrtg2006";
    private String leftId = null;
    private String rightId = null;

    private String left = null;
    private String right = null;

    public void setLeft(String left){
        this.left = left;
    }

    public String getLeft(){
        return left;
    }

    public String getRight() {
        return right;
    }

    public void setRight(String right) {
        this.right = right;
    }

    public void setLeftId(String leftId) {
        this.leftId = leftId;
    }

    public String getLeftId() {
        return leftId;
    }

    public void setRightId(String rightId) {
        this.rightId = rightId;
    }

    public String getRightId() {
        return rightId;
    }

    /**
     * The body is buffered so that the child list tags run. Its own text is never written, only
     * the markup built in doEndTag.
     */
    public int doStartTag() throws JspException {
        return BodyTag.EVAL_BODY_BUFFERED;
    }

    /**
     * Returns how many movers have finished in this request, 0 before any. The child tags call
     * this before doEndTag raises it, so the value equals the ind used for this mover's button
     * names.
     */
    public int getMoverId(){
        Integer inte = (Integer) pageContext.getAttribute(MOVER_TAG, PageContext.REQUEST_SCOPE);
        if (inte == null) return 0;
        return inte.intValue();
    }

    public int doEndTag() throws JspException {
        StringBuffer ret = new StringBuffer("");

        if (left == null) throw new JspException("Could not find left list");
        if (right == null) throw new JspException("Could not find right list");

        // per-request counter: the script is written only with the first mover
        Integer inte = (Integer) pageContext.getAttribute(MOVER_TAG, PageContext.REQUEST_SCOPE);
        if (inte == null) inte = new Integer(0);
        int ind = inte.intValue();

        // The counter is stored before writing, so a second mover on the request reads 1 and skips
        // the script.
        pageContext.setAttribute(MOVER_TAG,new Integer(ind+1),PageContext.REQUEST_SCOPE);

        if (ind == 0) ret.append(getJs());

        ret.append("<table border=\"0\" cellspacing=\"2\" cellpadding=\"2\">\n");

        ret.append("<tr><td valign=\"top\">\n");
        ret.append(left);
        ret.append("</td><td valign=\"top\">\n");
        ret.append("<table border=\"0\" cellpadding=\"3\">\n");
        ret.append("<tr><td>\n");
        // onclick returns the function's false result so the button does not submit an enclosing
        // form. For the first mover the buttons are named b0_1 and b0_2.
        ret.append("<button style=\"width:30px\" name=\"b" + ind + "_1\" onclick=\"return cjmoveRight('"+leftId+"','"+rightId+"')\">&gt;</button>\n");
        ret.append("</td></tr><tr><td>\n");
        ret.append("<button style=\"width:30px\" name=\"b" + ind + "_2\" onclick=\"return cjmoveLeft('"+leftId+"','"+rightId+"')\">&lt;</button>\n");
        ret.append("</td></tr></table>\n");
        ret.append("</td><td valign=\"top\">\n");

        ret.append(right);

        ret.append("</td></tr></table>\n");

        try {
            pageContext.getOut().write(ret.toString());
        }
        catch (Exception e){
            throw new JspException("Could not write data " + e.toString());
        }

        // Reset so that a reused instance cannot render the lists of an earlier mover.
        dropData();
        return BodyTag.EVAL_PAGE;
    }

    public void release() {
        super.release();
        dropData();
    }

    private void dropData(){
        left = null;
        right = null;
        leftId = null;
        rightId = null;
    }

    /**
     * Both move functions first copy each selected option from the source list to the target as a
     * new Option, which starts unselected. They then scan the source from the end and remove each
     * selected option, restarting at the new last index, until none is selected. Lookup by id
     * falls back to document.all and then document.layers.
     */
    private String getJs(){
        StringBuffer ret = new StringBuffer("");

        ret.append("\n<script language=\"JavaScript\" type=\"text/javascript\">\n");
        ret.append("function getMoverObj(id){\n");
        ret.append("if (document.getElementById) return document.getElementById(id);\n");
        ret.append("else if (document.all) return document.all(id);\n");
        ret.append("else if (document.layers) return document.layers[id];}\n");
        ret.append("function cjmoveRight(left, right) {\n");
        ret.append("rght=getMoverObj(right); lft=getMoverObj(left);");
        ret.append("for (ind=0;ind<lft.options.length;ind++){");
        ret.append("opt0=lft.options[ind]; if (opt0.selected) {opt = new Option(opt0.text, opt0.value);");
        ret.append("rght.options.add(opt); }}");
        ret.append("ind=lft.options.length-1;");
        ret.append("while(ind>=0){");
        ret.append("opt0=lft.options[ind];");
        ret.append("if (opt0.selected) { lft.remove(ind); ind=lft.options.length-1;}");
        ret.append("else ind--;");
        ret.append("} return false;}\n");
        ret.append("function cjmoveLeft(left, right){\n");
        ret.append("rght=getMoverObj(right); lft=getMoverObj(left);");
        ret.append("for (ind=0;ind<rght.options.length;ind++){");
        ret.append("opt0=rght.options[ind]; if (opt0.selected) {opt = new Option(opt0.text, opt0.value);");
        ret.append("lft.options.add(opt); }}");
        ret.append("ind=rght.options.length-1;");
        ret.append("while(ind>=0){");
        ret.append("opt0=rght.options[ind];");
        ret.append("if (opt0.selected) { rght.remove(ind); ind=rght.options.length-1;}");
        ret.append("else ind--;");
        ret.append("} return false;}\n");
        ret.append("</script>\n");

        return ret.toString();
    }
}
