/*
 * Extends the dealer engine abuse report with one more section: when the connected engine has the
 * total trip report feature, its life-time event globals are appended under the total events
 * heading, after the dealer sections.
 */
package itec.blue;

import itec.v.elec.engine.SEngine;
import itec.v.elec.engine.feature.TotalTripReportFeature;

import java.util.List;

/**
 * The engine abuse report (system monitor) for engineering: the events of the trip and of the
 * engine's life.
 */
@SuppressWarnings("serial")
public class EngineAbuseEngPanel extends EngineAbuseDealerPanel {

    /**
     * The report of the current engine, with the life-time events.
     */
    public static class InnerPanel extends EngineAbuseDealerPanel.InnerPanel {
        @Override
        protected List<Object[]> getSections(SEngine e) {
            List<Object[]> sections = super.getSections(e);
            TotalTripReportFeature total = e.getFeature(TotalTripReportFeature.class);
            if (total != null) {
                sections.add(new Object[] {messages.msg("TripReport.total_events"), total.getEventSGlobals()});
            }
            return sections;
        }
    }

    @Override
    protected EngineAbuseDealerPanel.InnerPanel createInnerPanel() {
        // The parent builds its report through this factory, so returning the subclass is what
        // adds the life-time section.
        return new InnerPanel();
    }
}
