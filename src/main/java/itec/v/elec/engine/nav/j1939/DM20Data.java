package itec.v.elec.engine.nav.j1939;

import java.util.HashSet;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Container class indicating result of J1939 DM20.
 */
public final class DM20Data {

    /**
     *  Unique system defined by a SPN, indicating where the current subsystem is in terms of its completion status. Also has denominator and numerator to determine completion ratio.
     */
    public static final class DM20SystemData implements Comparable<DM20SystemData>{
        /**
         * Equality, hashing and ordering use only the SPN, so two entries with the same SPN but
         * different ratios count as duplicates.
         */
        private final int spn;
        private final int numerator;
        private final int denominator;

        private static final String hashSeed = "aA1zZ9";

        public DM20SystemData(int spn, int numerator, int denominator){
            this.spn = spn;
            this.numerator = numerator;
            this.denominator = denominator;
        }

        /**
         *
         * @return Suspect Parameter Number (SPN), an identifier for a parameter defined by SAE. Eg: 3254
         */
        public int getSpn(){
            return spn;
        }

        /**
         *
         * @return Unit of value, listed above denominator. Eg: 50
         */
        public int getNumerator(){
            return numerator;
        }

        /**
         *
         * @return Unit of value, listed below numerator. Eg: 450
         */
        public int getDenominator(){
            return denominator;
        }

        /**
         *
         * @return Numerator/Denominator, or 0 if the denominator is 0. Eg: (50/450) = 0.1111
         */
        public double getRatio(){
            if(denominator !=0){
                return ((double)numerator/(double) denominator);
            } else {
                return 0d;
            }

        }

        @Override
        public boolean equals(Object obj) {
            if(this == obj){
                return true;
            }
            if(!(obj instanceof DM20SystemData)){
                return false;
            }
            DM20SystemData other = (DM20SystemData) obj;
            return getSpn() == other.getSpn();
        }

        @Override
        public int hashCode() {
            // The hash depends only on spn, which matches equals; for example, SPN 3254 hashes the
            // string "3254aA1zZ9".
            return String.valueOf(spn + hashSeed).hashCode();
        }

        @Override
        public int compareTo(DM20SystemData other) {
            // Ordering by SPN agrees with equals, so a TreeSet and a HashSet drop the same
            // duplicates.
            if(spn > other.getSpn()){
                return 1;
            } else if(spn < other.getSpn()){
                return -1;
            } else{
                return 0;
            }
        }
    }

    /**
     * Each call to createTestDM20Data gets the next value (0, 1, 2, ...) as
     * conditionsEncounteredCount.
     */
    private static int createTestCount = 0;

    public static DM20Data createTestDM20Data(){
        HashSet<DM20SystemData> dm20SystemDataList = new HashSet<>(20);

        for(int i=0; i<16; i++){
            // For example, i = 1 gives SPN 3051 with a ratio of 2001/2011; the loop adds SPNs 3050
            // to 3065, and 3306 makes 17 systems in all.
            dm20SystemDataList.add(new DM20SystemData(i+3050, i+2000, (i+2000+(i*10))));
        }
        dm20SystemDataList.add(new DM20SystemData(3306, 3000, 3500));
        return new DM20Data(3065, createTestCount++, dm20SystemDataList);
    }

    public DM20Data(int ignitionCycleCount, int conditionsEncounteredCount, Set<DM20SystemData> monitoredSystemsData){
        this.ignitionCycleCount = ignitionCycleCount;
        this.conditionsEncounteredCount = conditionsEncounteredCount;

        // Copies into a TreeSet: entries end up sorted by SPN, a repeated SPN keeps the first
        // entry added, and a null set throws NullPointerException.
        this.monitoredSystemsData.addAll(monitoredSystemsData);
    }

    /**
     * Monitored systems, sorted by SPN.
     */
    private final SortedSet<DM20SystemData> monitoredSystemsData = new TreeSet<>();

    private final int ignitionCycleCount;
    private final int conditionsEncounteredCount;

    public int getIgnitionCycleCount(){
        return ignitionCycleCount;
    }
    public int getConditionsEncounteredCount(){
        return conditionsEncounteredCount;
    }
    /**
     * Returns the internal set itself, so changes made through it change this object.
     */
    public SortedSet<DM20SystemData> getMonitoredSystemsData(){
        return monitoredSystemsData;
    }

}
