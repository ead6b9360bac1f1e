/*
 * Starts one embedded Tomcat for the whole class, serving two webapps on a free port, and drives
 * it through one HtmlUnit client that returns error pages instead of throwing. Most tests fetch a
 * JSP as text through get and check fragments with assertInOrder and count. One test loads the
 * example page as a live DOM and clicks its buttons so its JavaScript runs. The server and client
 * are shared by every test, so each request must stand on its own.
 */
package com.cj.mover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.catalina.startup.Tomcat;
import org.htmlunit.WebClient;
import org.htmlunit.WebResponse;
import org.htmlunit.html.HtmlOption;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Serves the JSP pages of src/test/webapp, and the example page under /example, from an embedded
 * Tomcat that finds mover.tld in target/classes, and checks what the pages return.
 */
public class MoverPagesTest {
    private static Tomcat tomcat;
    private static WebClient client;
    private static String base;

    @BeforeClass
    public static void start() throws Exception {
        tomcat = new Tomcat();
        tomcat.setBaseDir("target/tomcat");
        // Port 0 lets the OS choose a free port; the port actually bound is read back after start.
        tomcat.setPort(0);
        // Tomcat creates its default connector only when asked for one, so without this call the
        // server would not listen for HTTP.
        tomcat.getConnector();
        // The empty context path puts the test webapp at the root, so paths such as /mover.jsp
        // resolve there.
        tomcat.addWebapp("", new File("src/test/webapp").getAbsolutePath());
        tomcat.addWebapp("/example", new File("example").getAbsolutePath());
        tomcat.start();
        // Built only after start, because the local port is known only once the connector is
        // bound.
        base = "http://localhost:" + tomcat.getConnector().getLocalPort();
        client = new WebClient();
        // Lets the 500 responses of the misuse test come back as pages, so get can assert the
        // status itself.
        client.getOptions().setThrowExceptionOnFailingStatusCode(false);
    }

    @AfterClass
    public static void stop() throws Exception {
        client.close();
        tomcat.stop();
        tomcat.destroy();
    }

    /**
     * Fetches the page and asserts the status, with the path as the failure message, before
     * returning the body as text.
     */
    private static String get(String path, int status) throws Exception {
        WebResponse response = client.getPage(base + path).getWebResponse();
        assertEquals(path, status, response.getStatusCode());
        return response.getContentAsString();
    }

    /** Each part must stand in html after the one before it. */
    private static void assertInOrder(String html, String... parts) {
        // Each search starts just past the previous match, so parts cannot overlap. For example,
        // with parts "ab" and "b" in "abb", "ab" is found at 0, the next search starts at 2, and
        // "b" is found at 2.
        int from = 0;
        for (String part : parts) {
            int at = html.indexOf(part, from);
            assertTrue("missing in order: " + part + "\nin:\n" + html, at >= 0);
            from = at + part.length();
        }
    }

    private static int count(String html, String part) {
        // String.split reads part as a regex, and the limit -1 keeps trailing empty strings, so a
        // match at the very end still counts. For example, "x<script" splits into ["x", ""], which
        // gives 1.
        return html.split(part, -1).length - 1;
    }

    /**
     * Collects the visible labels in the list's current order, which reflects any moves already
     * made.
     */
    private static List<String> texts(HtmlSelect select) {
        List<String> texts = new ArrayList<>();
        for (HtmlOption option : select.getOptions()) texts.add(option.getText());
        return texts;
    }

    @Test
    public void moverWritesScriptThenOneTableWithBothListsAndButtons() throws Exception {
        String html = get("/mover.jsp", 200);
        assertEquals(1, count(html, "<script"));
        assertInOrder(html, "function cjmoveRight", "function cjmoveLeft", "</script>", "<table",
                "<select name=\"leftMover0\" id=\"leftMover0\" size=\"5\">\n<option value=\"1\">One</option>\n</select>",
                "name=\"b0_1\" onclick=\"return cjmoveRight('leftMover0','rightMover0')\">&gt;</button>",
                "name=\"b0_2\" onclick=\"return cjmoveLeft('leftMover0','rightMover0')\">&lt;</button>",
                "<select name=\"rightMover0\" id=\"rightMover0\" size=\"5\">\n</select>", "</table>");
    }

    @Test
    public void movesOfOneRequestAreNumberedFromZeroAndShareOneScript() throws Exception {
        // Two requests in a row show that numbering restarts at 0 on each request instead of
        // continuing from the previous one.
        for (int request = 0; request < 2; request++) {
            String html = get("/two.jsp", 200);
            assertEquals(1, count(html, "<script"));
            assertInOrder(html, "</script>", "id=\"leftMover0\"", "name=\"b0_1\"", "name=\"b0_2\"", "id=\"rightMover0\"",
                    "id=\"leftMover1\"",
                    "name=\"b1_1\" onclick=\"return cjmoveRight('leftMover1','rightMover1')\"",
                    "name=\"b1_2\" onclick=\"return cjmoveLeft('leftMover1','rightMover1')\"",
                    "id=\"rightMover1\"");
        }
    }

    @Test
    public void sourcesOfEveryKindBecomeEscapedOptionsInOrder() throws Exception {
        assertInOrder(get("/source.jsp", 200),
                "id=\"beans\" size=\"5\">\n<option value=\"t&quot;1\">Tom &amp; Jerry</option>\n</select>",
                "id=\"maps\" size=\"5\">\n<option value=\"m1\">&lt;b&gt;Map&lt;/b&gt;</option>\n</select>",
                "id=\"array\" size=\"5\">\n<option>x&lt;y</option>\n<option>z</option>\n</select>",
                "id=\"iterator\" size=\"5\">\n<option>i1</option>\n<option>i2</option>\n</select>",
                "id=\"enumeration\" size=\"5\">\n<option>e1</option>\n<option>e2</option>\n</select>");
    }

    @Test
    public void optionTagsFollowSourceItemsWithTrimmedLabels() throws Exception {
        assertInOrder(get("/options.jsp", 200),
                "id=\"leftMover0\" size=\"5\">\n<option>s</option>\n<option value=\"v1\">First</option>\n"
                        + "<option selected>Second</option>\n</select>");
    }

    @Test
    public void selectedIndCountsFromOneAndSelectedValMarksEveryMatch() throws Exception {
        assertInOrder(get("/selected.jsp", 200),
                "id=\"leftMover0\" size=\"5\">\n<option value=\"a\" selected>A</option>\n<option value=\"b\">B</option>\n"
                        + "<option value=\"c\" selected>C1</option>\n<option value=\"c\" selected>C2</option>\n</select>",
                "id=\"rightMover0\" size=\"5\">\n<option>X</option>\n<option>Y</option>\n</select>");
    }

    @Test
    public void listAttributesShapeTheSelect() throws Exception {
        assertInOrder(get("/shape.jsp", 200),
                "<select name=\"picked\" id=\"l\" style=\"width:9em\" class=\"wide\" size=\"8\" multiple>",
                "cjmoveRight('l','r')", "cjmoveLeft('l','r')", "<select name=\"r\" id=\"r\" size=\"5\">");
    }

    @Test
    public void buttonsMoveSelectedOptionsWithoutSubmitting() throws Exception {
        HtmlPage page = client.getPage(base + "/example/");
        HtmlSelect left = page.getHtmlElementById("leftMover1");
        HtmlSelect right = page.getHtmlElementById("rightMover1");
        // "red" is already selected in the page's markup; selecting "blue" as well makes two
        // options move together.
        assertTrue(left.getOptionByValue("red").isSelected());
        left.getOptionByValue("blue").setSelected(true);

        // The click must return the same page object, which shows the button moved options without
        // submitting or navigating. Moved options are appended after the existing "Black" in their
        // left-list order.
        assertSame(page, page.getElementByName("b1_1").click());
        assertEquals(Arrays.asList("Green"), texts(left));
        assertEquals(Arrays.asList("Black", "Red", "Blue"), texts(right));
        // The moved option keeps its value attribute, not just its label.
        assertEquals("blue", right.getOption(2).getValueAttribute());

        right.getOptionByValue("blue").setSelected(true);
        assertSame(page, page.getElementByName("b1_2").click());
        assertEquals(Arrays.asList("Green", "Blue"), texts(left));
        assertEquals(Arrays.asList("Black", "Red"), texts(right));
        // The window still holds the original page after both clicks.
        assertSame(page, client.getCurrentWindow().getEnclosedPage());
    }

    @Test
    public void misuseFailsThePageWithTheTagsMessage() throws Exception {
        // Each row pairs a case value for misuse.jsp with a fragment its error page must contain.
        // The newline in the option case ensures that message ends there, with nothing appended.
        String[][] cases = {
            {"list", "JspException: Could not find ancestor Mover"},
            {"left", "JspException: Could not find left list"},
            {"right", "JspException: Could not find right list"},
            {"option", "JspException: Could not find ancestor\n"},
            {"label", "JspException: Could not get option java.lang.NoSuchMethodException: java.lang.String.getLabel()"},
            {"value", "JspException: Could not get value java.lang.NoSuchMethodException: java.lang.String.getId()"},
        };
        for (String[] c : cases) {
            String html = get("/misuse.jsp?case=" + c[0], 500);
            assertTrue(c[0] + ":\n" + html, html.contains(c[1]));
        }
    }
}
