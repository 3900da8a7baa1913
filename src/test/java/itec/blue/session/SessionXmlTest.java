/*
 * Builds a two-tab BlueTearOff of a fault panel and a signal panel that watches one signal, and
 * captures its layout with SFSession.parse. It writes that layout as XML, reads it back with
 * Session, and checks the name, the titles, the watched signal and the table settings.
 */
package itec.blue.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.torriza.serviceframework.BlueTearOff;
import com.torriza.serviceframework.sessions.SFSession;
import com.torriza.vei.util.LSString;

import itec.blue.SFaultPanel;
import itec.blue.SSignalPanel;
import itec.blue.SignalId;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.Collection;
import java.util.Locale;

import org.junit.Test;

/**
 * A session (the layout of the panels) written to XML and read back.
 */
public class SessionXmlTest {

    @Test
    public void panelsTitlesWatchedSignalsAndTableSettingsComeBack() throws Exception {
        BlueTearOff tabs = new BlueTearOff();
        tabs.addTab(new LSString(Locale.US, "Faults"), new SFaultPanel());
        SSignalPanel signals = new SSignalPanel();
        // Signal 190 with second field 0 is the value looked for after loading.
        signals.setWatchedSignals(Arrays.asList(new SignalId(190, 0)));
        tabs.addTab(new LSString(Locale.US, "Signals"), signals);
        SFSession saved = new SFSession();
        // parse captures the tabs as elements; the name is set after it and must still come back
        // on loading.
        saved.parse(tabs);
        saved.setName("mine");
        StringWriter xml = new StringWriter();
        saved.store(xml);

        Session loaded = new Session();
        loaded.load(new StringReader(xml.toString()));
        assertEquals("mine", loaded.getName());
        BlueTearOff.TearOffElement element = (BlueTearOff.TearOffElement) (Object) loaded.getElement();
        // Tab order is kept: index 1 is the second tab added.
        assertEquals("Signals", element.getNames().get(1).getValue(Locale.US));
        // Elements are found by tab title and element class; exactly one signal panel lies under
        // "Signals".
        Collection<SSignalPanel.SSPElement> found = loaded.findElements("Signals", SSignalPanel.SSPElement.class);
        assertEquals(1, found.size());
        SSignalPanel.SSPElement e = found.iterator().next();
        assertEquals(190, e.getWatchedSignalList().get(0).getId());
        assertNotNull(e.getTableElement());
        // The loaded element can build a live BlueTearOff again.
        assertTrue(element.allocate() instanceof BlueTearOff);
    }
}
