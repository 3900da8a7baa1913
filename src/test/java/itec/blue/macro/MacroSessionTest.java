/*
 * Saves a MacroPanel element that holds only a title through SFSession, reads the XML back with
 * Session, and checks that saving the loaded element again gives the same text.
 */
package itec.blue.macro;

import static org.junit.Assert.assertEquals;

import com.torriza.serviceframework.sessions.Element;
import com.torriza.serviceframework.sessions.SFSession;
import com.torriza.vei.util.LSString;

import itec.blue.session.Session;

import java.awt.Component;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Locale;

import org.junit.Test;

/**
 * Sessions > Save Session with a Macro panel open that has no macro: the session is written and
 * reads back with none.
 */
public class MacroSessionTest {

    @Test
    @SuppressWarnings("unchecked")
    public void macroPanelWithoutMacroSavesAndLoadsBack() throws Exception {
        MacroPanel.MacroPanelElement e = new MacroPanel.MacroPanelElement();
        e.setTitle(new LSString(Locale.US, "Check"));
        // The cast goes through Object because the element type is not statically an
        // Element<Component>; at run time only the raw class is checked.
        String xml = store((Element<Component>) (Object) e);

        Session loaded = new Session();
        loaded.load(new StringReader(xml));
        MacroPanel.MacroPanelElement back = (MacroPanel.MacroPanelElement) (Object) loaded.getElement();
        assertEquals("Check", back.getTitle().getValue(Locale.US));
        // Comparing the whole second XML with the first shows that the round trip neither lost nor
        // added anything.
        assertEquals(xml, store(loaded.getElement()));
    }

    /**
     * Wraps the element in a session named "macro" and returns the XML that SFSession.store
     * writes.
     */
    private static String store(Element<Component> element) {
        SFSession s = new SFSession();
        s.setName("macro");
        s.setElement(element);
        StringWriter w = new StringWriter();
        s.store(w);
        return w.toString();
    }
}
