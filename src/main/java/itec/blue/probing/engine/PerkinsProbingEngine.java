/*
 * Reads parameter 88 through the inherited getParameter and matches it against a serial-number
 * table. When that finds nothing, it reads the software ID and matches it against a second table.
 * Both tables sit in the nested helper class and are searched with findMatchUsingTable.
 */
package itec.blue.probing.engine;

import itec.util.adapter.Bus;

import java.util.Arrays;
import java.util.List;

public class PerkinsProbingEngine extends J1708ProbingEngine {

    @Override
    public String findEngine(Bus b) {

        String sn = getParameter(b, 88, 0);

        String et = PerkinsMatchTables.matchSerialNumber(sn);

        // A null from the serial-number table is the only case that triggers the software-ID
        // request.
        if (et == null) {
            // Fall Back, we did not get a match using the serial number
            String softwareID = getSoftwareID(b);
            et = PerkinsMatchTables.matchSoftwareId(softwareID);
        }

        return null;
    }

    private static class PerkinsMatchTables {

        private static List<GenericTableRegExpMatcherEntry<String>> serialNumberTable = Arrays.asList(
                new GenericTableRegExpMatcherEntry<>(null, "", ""), new GenericTableRegExpMatcherEntry<>(null, "", ""));

        private static List<GenericTableRegExpMatcherEntry<String>> softwareIdTable = Arrays.asList(
                new GenericTableRegExpMatcherEntry<>(null, "", ""), new GenericTableRegExpMatcherEntry<>(null, "", ""));

        public static String matchSerialNumber(String sn) {

            return GenericTableRegExpMatcherEntry.findMatchUsingTable(serialNumberTable, sn);

        }

        public static String matchSoftwareId(String softwareID) {
            return GenericTableRegExpMatcherEntry.findMatchUsingTable(softwareIdTable, softwareID);
        }

    }

}
