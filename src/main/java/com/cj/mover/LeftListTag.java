/*
 * Builds the right-hand HTML select list of a mover and hands its markup and id to the enclosing
 * MoverTag. Options come from two places, in this order: first the items of a source object given
 * through setSource, which doStartTag turns into options, then options that nested OptionTag
 * bodies add through addOption while the body runs. Selection by 1-based index or by value is
 * applied in doEndTag, once every option exists. After that, all fields are reset so that a pooled
 * instance starts clean.
 */
package com.cj.mover;

import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class LeftListTag extends BodyTagSupport{
    /**
     * Holds element objects in the order they were added. It stays null until the first addOption,
     * so the readers check it for null before looping.
     */
    private Vector options = null;
    private String name = null;
    private int size = 5;
    private boolean multiple = false;
    private String className = null;
    private String style = null;
    private String id = null;
    /**
     * Property names read from each source item: option gives the label and value gives the value
     * attribute. When option is null the label is the item's toString; when value is null no value
     * attribute is written.
     */
    private String option = null;
    private String value = null;

    private Collection collection = null;
    private Iterator iterator = null;
    private Enumeration enumeration = null;
    private Object[] array = null;

    /**
     * Kept as text so that null can mean no index was given; getSelectedInd reports null as -1.
     */
    private String selectedInd = null;
    private String selectedVal = null;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setMultiple(boolean multiple) {
        this.multiple = multiple;
    }

    public boolean getMultiple() {
        return multiple;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getStyle() {
        return style;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getClassName() {
        return className;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setSource(Object o){
        // Vector is tested before Collection because a Vector is also a Collection, and it is read
        // through its Enumeration. Types that match no branch are ignored. A call sets one source
        // field but does not clear fields set by an earlier call, and doStartTag reads array
        // first, then enumeration, then iterator.
        if (o instanceof Vector) enumeration = ((Vector)o).elements();
        else if (o instanceof Enumeration) enumeration = (Enumeration) o;
        else if (o instanceof Iterator) iterator = (Iterator)o;
        else if (o instanceof Collection) {
            collection = (Collection) o;
            iterator = collection.iterator();
        }
        else if (o instanceof Object[]) array = (Object[]) o;
    }

    public void addOption(String option, String value, boolean selected){
        element e = new element();
        e.setOption(option);
        // With a null value the element keeps a null value, so render writes no value attribute.
        if (value != null) e.setValue(value);

        e.setSelected(selected);
        if (options == null){
            options = new Vector();
        }

        options.addElement(e);
    }

    public void setSelectedInd(int ind){
        selectedInd = ind + "";
    }

    public int getSelectedInd(){
        if (selectedInd == null) return -1;
        return Integer.parseInt(selectedInd);
    }

    /**
     * The index is 1-based. With three options, 1 marks the first and 3 the last, while 0,
     * negatives and 4 do nothing. It only adds a selection and never clears options that are
     * already marked.
     */
    public void setSelectedIndex(int ind){
        if (options == null) return;
        if (ind <=0 || ind > options.size()) return;
        element e = (element)options.elementAt(ind-1);
        e.setSelected(true);
    }

    public void setSelectedVal(String selectedVal) {
        this.selectedVal = selectedVal;
    }

    public String getSelectedVal() {
        return selectedVal;
    }

    public void setSelectedValue(String val){
        if (options == null) return;

        // Marks every option whose value equals val, so duplicate values are all selected, and
        // options without a value never match. val must not be null once options exist.
        for (int i=0; i<options.size(); i++){
            element e = (element)options.elementAt(i);
            if (val.equals(e.getValue())) e.setSelected(true);
        }
    }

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

    public int doStartTag() throws JspException {

        // Only one source is drained, before the body runs, so its items come before any OptionTag
        // options. The field is then nulled so that a reused tag does not replay it.
        if (array != null){
            for (int i=0; i<array.length; i++){
                createOption(array[i], option, value);
            }
            array = null;
        }
        else if (enumeration != null){
            while (enumeration.hasMoreElements()){
                createOption(enumeration.nextElement(), option, value);
            }
            enumeration = null;
        }
        else if (iterator != null){
            while (iterator.hasNext()){
                createOption(iterator.next(), option, value);
            }
            iterator = null;
        }

        return BodyTag.EVAL_BODY_BUFFERED;
    }

    public int doEndTag() throws JspException {
        StringBuffer ret = new StringBuffer("");

        // The list must sit inside a MoverTag, which receives the markup; without one the tag
        // fails.
        Object o = findAncestorWithClass(this, MoverTag.class);
        if (o == null) throw new JspException("Could not find ancestor Mover");
        MoverTag prnt = (MoverTag) o;

        // Selection waits until now so that it can reach options added by the body as well as
        // those from the source.
        if (selectedInd != null) setSelectedIndex(Integer.parseInt(selectedInd));
        if (selectedVal != null) setSelectedValue(selectedVal);

        if (id == null){
            // MoverTag raises its counter only in its own end tag. So inside the first mover of a
            // request this gives leftMover0 and in the second leftMover1, matching the b0_ and b1_
            // button names that MoverTag writes.
            id = "leftMover" + prnt.getMoverId();
        }

        if (name == null){
            // Without a name the field is submitted under the id, for example leftMover0.
            name = id;
        }

        ret.append("<select");
        ret.append(" name=\"");
        ret.append(name);
        ret.append("\"");

        if (id != null){
            ret.append(" id=\"");
            ret.append(id);
            ret.append("\"");
        }

        if (style != null){
            ret.append(" style=\"");
            ret.append(style);
            ret.append("\"");
        }

        if (className != null){
            ret.append(" class=\"");
            ret.append(className);
            ret.append("\"");
        }

        ret.append(" size=\"");
        ret.append(size + "");
        ret.append("\"");

        if (multiple) {
            ret.append(" multiple");
        }
        ret.append(">\n");

        // Options render in insertion order, one per line, each through element.render.
        if (options != null){
            for (int i=0; i<options.size(); i++){
                element e = (element)options.elementAt(i);

                ret.append(e.render());
                ret.append("\n");
            }
        }

        ret.append("</select>\n");

        // MoverTag needs both the markup and the id, and its move buttons pass the id to the
        // script.
        prnt.setLeft(ret.toString());
        prnt.setLeftId(id);

        // Every attribute is cleared, and size goes back to 5, because a container may reuse this
        // instance for a later tag without calling setters for attributes that tag omits.
        dropData();
        return BodyTag.EVAL_PAGE;
    }

    public void release() {
        super.release();
        dropData();
    }

    private void dropData(){
        options = null;
        name = null;
        size = 5;
        multiple = false;
        className = null;
        style = null;
        id = null;
        option = null;
        value = null;

        collection = null;
        iterator = null;
        enumeration = null;
        array = null;

        selectedInd = null;
        selectedVal = null;
    }

    /**
     * Reads a named property from a source item. A Map is read by key lookup, and any other object
     * by calling a public getter with no arguments, found by reflection. A missing key or a null
     * result gives an empty string, and anything else gives its toString. For var "title" on a
     * bean this calls getTitle().
     */
    private String getProperty(Object o, String var) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Object ret = null;

        if (o instanceof Map) ret = ((Map)o).get(var);
        else if (o instanceof Hashtable) ret = ((Hashtable)o).get(var);
        else {
            //try to use reflection to get the property
            Class c = o.getClass();
            Class[] cs = new Class[0];
            Object[] os = new Object[0];
            ret = c.getMethod(getMethodName(var), cs).invoke(o, os);
        }

        if (ret == null) return "";
        return ret + "";
    }

    /**
     * Only the first character is upper-cased: "id" gives getId and "firstName" gives
     * getFirstName. An empty name makes substring throw, and createOption reports that as a
     * JspException.
     */
    private String getMethodName(String prop){
        String part1 = "get";
        String part2 = prop.substring(0,1);
        String part3 = prop.substring(1);
        return part1 + part2.toUpperCase() + part3;
    }

    /**
     * Turns one source item into an unselected option, and reflection failures come back as
     * JspException. The label is escaped here because render writes labels unchanged, while the
     * value is stored raw because render escapes it.
     */
    private void createOption(Object o, String opt, String val) throws JspException {
        String value = null;
        // A null item gives the label "null".
        String option = o + "";

        if (opt != null){
            try {
                option = getProperty(o, opt);
            }
            catch (Exception e){
                throw new JspException("Could not get option " + e.toString());
            }
        }

        if (val != null){
            try {
                value = getProperty(o, val);
            }
            catch (Exception e){
                throw new JspException("Could not get value " + e.toString());
            }
        }

        addOption(escapeHtml(option), value, false);
    }

    /**
     * Replaces the five HTML-significant characters, so a<b becomes a&lt;b.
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
