/*
 * Builds a fixed table of fault entries once, when the class is loaded. Each entry holds an SPN
 * number, an FMI number and a localized description, and is keyed by the text "spn:fmi". The
 * static block fills the map in order, taking the text from the message bundle. The two static
 * methods build the same key from their arguments to test for an entry or fetch it. Nothing in the
 * class changes the map after the static block, and the private constructor leaves the static
 * methods as the only way in.
 */
package itec.blue;

import com.torriza.vei.blue.Resources;

import itec.util.HashMapK;
import itec.util.MapK;
import itec.util.Messages;

public class DMFauxSPNs {
	
    /**
     * Value holding one SPN/FMI pair and its description, already resolved to text. All three
     * fields are final, so an entry fetched from the table cannot be reassigned by callers.
     */
    public static class DMFauxSPN {
        final int spn;
        final int fmi;
        /**
         * Holds whatever text messages.msg returned when the class was loaded. It is not looked up
         * again later.
         */
        final String description;

        public DMFauxSPN(int spn, int fmi, String description) {
            super();
            this.spn = spn;
            this.fmi = fmi;
            this.description = description;
        }
        
        public final int getSpn() { return spn; }
        public final int getFmi() { return fmi; }
        /**
         * Builds the map key; for example, spn 724 and fmi 2 give "724:2". The colon keeps pairs
         * such as 72/42 ("72:42") and 724/2 ("724:2") apart, which plain concatenation would turn
         * into the same "7242". spnFMIExists and the static getSpnFmi build keys the same way, so
         * changing the format here alone would make their lookups miss.
         */
        public final String getSpnFmi() { return spn + ":" + fmi; }
        public final String getDescription() { return description; }
    }
    
	/**
	 * Must stay above the static block. Static initializers run in text order, so declaring this
	 * below the block would leave messages null when the block calls msg.
	 */
	private static final Messages messages = Messages.getMessages(Resources.class);
	
	/**
	 * Keyed by the "spn:fmi" text from DMFauxSPN.getSpnFmi(). Every key registered in the static
	 * block below is distinct, so no entry lands on another's key.
	 */
	private static final MapK<String, DMFauxSPN> faultsBySpnFmi = new HashMapK<String, DMFauxSPN>();
    
    static {
        // One local is reassigned for each entry. Each put stores the object just created, so
        // reusing the variable does not link earlier entries to later ones.
        DMFauxSPN dmFauxSPN = null;
        // SPNs 3048 to 3065, all with FMI 0, each with its own message key named after the same
        // pair.
        dmFauxSPN = new DMFauxSPN(3048, 0, messages.msg("DMFauxSPNs.3048_0"));
        faultsBySpnFmi.put(dmFauxSPN.getSpnFmi(), dmFauxSPN);
        dmFauxSPN = new DMFauxSPN(3049, 0, messages.msg("DMFauxSPNs.3049_0"));
        faultsBySpnFmi.put(dmFauxSPN.getSpnFmi(), dmFauxSPN);
        dmFauxSPN = new DMFauxSPN(3050, 0, messages.msg("DMFauxSPNs.3050_0"));
        faultsBySpnFmi.put(dmFauxSPN.getSpnFmi(), dmFauxSPN);
        dmFauxSPN = new DMFauxSPN(3051, 0, messages.msg("DMFauxSPNs.3051_0"));
        faultsBySpnFmi.put(dmFauxSPN.getSpnFmi(), dmFauxSPN);
        dmFauxSPN = new DMFauxSPN(3052, 0, messages.msg("DMFauxSPNs.3052_0"));
        faultsBySpnFmi.put(dmFauxSPN.getSpnFmi(), dmFauxSPN);
        dmFauxSPN = new DMFauxSPN(3053, 0, messages.msg("DMFauxSPNs.3053_0"));
        faultsBySpnFmi.put(dmFauxSPN.getSpnFmi(), dmFauxSPN);
        dmFauxSPN = new DMFauxSPN(3054, 0, messages.msg("DMFauxSPNs.3054_0"));
        faultsBySpnFmi.put(dmFauxSPN.getSpnFmi(), dmFauxSPN);
        dmFauxSPN = new DMFauxSPN(3055, 0, messages.msg("DMFauxSPNs.3055_0"));
        faultsBySpnFmi.put(dmFauxSPN.getSpnFmi(), dmFauxSPN);
        dmFauxSPN = new DMFauxSPN(3056, 0, messages.msg("DMFauxSPNs.3056_0"));
        faultsBySpnFmi.put(dmFauxSPN.getSpnFmi(), dmFauxSPN);
        dmFauxSPN = new DMFauxSPN(3057, 0, messages.msg("DMFauxSPNs.3057_0"));
        faultsBySpnFmi.put(dmFauxSPN.getSpnFmi(), dmFauxSPN);
        dmFauxSPN = new DMFauxSPN(3058, 0, messages.msg("DMFauxSPNs.3058_0"));
        faultsBySpnFmi.put(dmFauxSPN.getSpnFmi(), dmFauxSPN);
        dmFauxSPN = new DMFauxSPN(3059, 0, messages.msg("DMFauxSPNs.3059_0"));
        faultsBySpnFmi.put(dmFauxSPN.getSpnFmi(), dmFauxSPN);
        dmFauxSPN = new DMFauxSPN(3060, 0, messages.msg("DMFauxSPNs.3060_0"));
        faultsBySpnFmi.put(dmFauxSPN.getSpnFmi(), dmFauxSPN);
        dmFauxSPN = new DMFauxSPN(3061, 0, messages.msg("DMFauxSPNs.3061_0"));
        faultsBySpnFmi.put(dmFauxSPN.getSpnFmi(), dmFauxSPN);
        dmFauxSPN = new DMFauxSPN(3062, 0, messages.msg("DMFauxSPNs.3062_0"));
        faultsBySpnFmi.put(dmFauxSPN.getSpnFmi(), dmFauxSPN);
        dmFauxSPN = new DMFauxSPN(3063, 0, messages.msg("DMFauxSPNs.3063_0"));
        faultsBySpnFmi.put(dmFauxSPN.getSpnFmi(), dmFauxSPN);
        dmFauxSPN = new DMFauxSPN(3064, 0, messages.msg("DMFauxSPNs.3064_0"));
        faultsBySpnFmi.put(dmFauxSPN.getSpnFmi(), dmFauxSPN);
        dmFauxSPN = new DMFauxSPN(3065, 0, messages.msg("DMFauxSPNs.3065_0"));
        faultsBySpnFmi.put(dmFauxSPN.getSpnFmi(), dmFauxSPN);
        // More FMI 0 entries outside the contiguous 3048 to 3065 run.
        dmFauxSPN = new DMFauxSPN(3306, 0, messages.msg("DMFauxSPNs.3306_0"));
        faultsBySpnFmi.put(dmFauxSPN.getSpnFmi(), dmFauxSPN);
        dmFauxSPN = new DMFauxSPN(4792, 0, messages.msg("DMFauxSPNs.4792_0"));
        faultsBySpnFmi.put(dmFauxSPN.getSpnFmi(), dmFauxSPN);
        dmFauxSPN = new DMFauxSPN(5308, 0, messages.msg("DMFauxSPNs.5308_0"));
        faultsBySpnFmi.put(dmFauxSPN.getSpnFmi(), dmFauxSPN);
        dmFauxSPN = new DMFauxSPN(5318, 0, messages.msg("DMFauxSPNs.5318_0"));
        faultsBySpnFmi.put(dmFauxSPN.getSpnFmi(), dmFauxSPN);
        dmFauxSPN = new DMFauxSPN(5321, 0, messages.msg("DMFauxSPNs.5321_0"));
        faultsBySpnFmi.put(dmFauxSPN.getSpnFmi(), dmFauxSPN);
        dmFauxSPN = new DMFauxSPN(5322, 0, messages.msg("DMFauxSPNs.5322_0"));
        faultsBySpnFmi.put(dmFauxSPN.getSpnFmi(), dmFauxSPN);
        
        // These twelve entries pair SPNs 651 to 656 with FMI 16 and FMI 18. They share two message
        // keys and pass an index as the message argument, so 651 passes 1 and 656 passes 6.
        dmFauxSPN = new DMFauxSPN(651, 16, messages.msg("TorrizaData.inj_quantity_timing_low", 1));
        faultsBySpnFmi.put(dmFauxSPN.getSpnFmi(), dmFauxSPN);
        
        dmFauxSPN = new DMFauxSPN(651, 18, messages.msg("TorrizaData.inj_quantity_timing_high", 1));
        faultsBySpnFmi.put(dmFauxSPN.getSpnFmi(), dmFauxSPN);
        
        dmFauxSPN = new DMFauxSPN(652, 16, messages.msg("TorrizaData.inj_quantity_timing_low", 2));
        faultsBySpnFmi.put(dmFauxSPN.getSpnFmi(), dmFauxSPN);
        
        dmFauxSPN = new DMFauxSPN(652, 18, messages.msg("TorrizaData.inj_quantity_timing_high", 2));
        faultsBySpnFmi.put(dmFauxSPN.getSpnFmi(), dmFauxSPN);
        
        dmFauxSPN = new DMFauxSPN(653, 16, messages.msg("TorrizaData.inj_quantity_timing_low", 3));
        faultsBySpnFmi.put(dmFauxSPN.getSpnFmi(), dmFauxSPN);
        
        dmFauxSPN = new DMFauxSPN(653, 18, messages.msg("TorrizaData.inj_quantity_timing_high", 3));
        faultsBySpnFmi.put(dmFauxSPN.getSpnFmi(), dmFauxSPN);
        
        dmFauxSPN = new DMFauxSPN(654, 16, messages.msg("TorrizaData.inj_quantity_timing_low", 4));
        faultsBySpnFmi.put(dmFauxSPN.getSpnFmi(), dmFauxSPN);
        
        dmFauxSPN = new DMFauxSPN(654, 18, messages.msg("TorrizaData.inj_quantity_timing_high", 4));
        faultsBySpnFmi.put(dmFauxSPN.getSpnFmi(), dmFauxSPN);
        
        dmFauxSPN = new DMFauxSPN(655, 16, messages.msg("TorrizaData.inj_quantity_timing_low", 5));
        faultsBySpnFmi.put(dmFauxSPN.getSpnFmi(), dmFauxSPN);
        
        dmFauxSPN = new DMFauxSPN(655, 18, messages.msg("TorrizaData.inj_quantity_timing_high", 5));
        faultsBySpnFmi.put(dmFauxSPN.getSpnFmi(), dmFauxSPN);
        
        dmFauxSPN = new DMFauxSPN(656, 16, messages.msg("TorrizaData.inj_quantity_timing_low", 6));
        faultsBySpnFmi.put(dmFauxSPN.getSpnFmi(), dmFauxSPN);
        
        dmFauxSPN = new DMFauxSPN(656, 18, messages.msg("TorrizaData.inj_quantity_timing_high", 6));
        faultsBySpnFmi.put(dmFauxSPN.getSpnFmi(), dmFauxSPN);
        
        // SPNs 1323 to 1328 with FMI 31 reuse one message with arguments 1 to 6. SPN 1322, just
        // below, has its own key instead.
        dmFauxSPN = new DMFauxSPN(1323, 31, messages.msg("TorrizaData.misfire_cylinder", 1));
        faultsBySpnFmi.put(dmFauxSPN.getSpnFmi(), dmFauxSPN);

        dmFauxSPN = new DMFauxSPN(1324, 31, messages.msg("TorrizaData.misfire_cylinder", 2));
        faultsBySpnFmi.put(dmFauxSPN.getSpnFmi(), dmFauxSPN);

        dmFauxSPN = new DMFauxSPN(1325, 31, messages.msg("TorrizaData.misfire_cylinder", 3));
        faultsBySpnFmi.put(dmFauxSPN.getSpnFmi(), dmFauxSPN);

        dmFauxSPN = new DMFauxSPN(1326, 31, messages.msg("TorrizaData.misfire_cylinder", 4));
        faultsBySpnFmi.put(dmFauxSPN.getSpnFmi(), dmFauxSPN);

        dmFauxSPN = new DMFauxSPN(1327, 31, messages.msg("TorrizaData.misfire_cylinder", 5));
        faultsBySpnFmi.put(dmFauxSPN.getSpnFmi(), dmFauxSPN);

        dmFauxSPN = new DMFauxSPN(1328, 31, messages.msg("TorrizaData.misfire_cylinder", 6));
        faultsBySpnFmi.put(dmFauxSPN.getSpnFmi(), dmFauxSPN);

        dmFauxSPN = new DMFauxSPN(1322, 31, messages.msg("DMFauxSPNs.1322_31"));
        faultsBySpnFmi.put(dmFauxSPN.getSpnFmi(), dmFauxSPN);

        // The same SPN with different FMIs gives separate entries; for example, 2659 with 21 and
        // with 20 become the keys "2659:21" and "2659:20".
        dmFauxSPN = new DMFauxSPN(2659, 21, messages.msg("TorrizaData.egr_low_flow"));
        faultsBySpnFmi.put(dmFauxSPN.getSpnFmi(), dmFauxSPN);

        dmFauxSPN = new DMFauxSPN(2659, 20, messages.msg("TorrizaData.egr_high_flow"));
        faultsBySpnFmi.put(dmFauxSPN.getSpnFmi(), dmFauxSPN);

        dmFauxSPN = new DMFauxSPN(4752, 4, messages.msg("TorrizaData.egr_outlet_temp_above"));
        faultsBySpnFmi.put(dmFauxSPN.getSpnFmi(), dmFauxSPN);

        // SPN 102 likewise appears twice, with FMI 18 and FMI 16, under distinct keys.
        dmFauxSPN = new DMFauxSPN(102, 18, messages.msg("TorrizaData.intake_pressure_underboost"));
        faultsBySpnFmi.put(dmFauxSPN.getSpnFmi(), dmFauxSPN);

        dmFauxSPN = new DMFauxSPN(102, 16, messages.msg("TorrizaData.intake_pressure_overboost"));
        faultsBySpnFmi.put(dmFauxSPN.getSpnFmi(), dmFauxSPN);

        dmFauxSPN = new DMFauxSPN(2630, 16, messages.msg("TorrizaData.cac_outlet_temp"));
        faultsBySpnFmi.put(dmFauxSPN.getSpnFmi(), dmFauxSPN);
        
        dmFauxSPN = new DMFauxSPN(5319, 31, messages.msg("TorrizaData.dpf_incomplete_regen"));
        faultsBySpnFmi.put(dmFauxSPN.getSpnFmi(), dmFauxSPN);

        // From here on, each pair has its own message key named after the pair.
        dmFauxSPN = new DMFauxSPN(3251, 21, messages.msg("DMFauxSPNs.3251_21"));
        faultsBySpnFmi.put(dmFauxSPN.getSpnFmi(), dmFauxSPN);

        dmFauxSPN = new DMFauxSPN(4754, 10, messages.msg("DMFauxSPNs.4754_10"));
        faultsBySpnFmi.put(dmFauxSPN.getSpnFmi(), dmFauxSPN);

        // SPN 724 is registered three times, with FMI 20, 21 and 2.
        dmFauxSPN = new DMFauxSPN(724, 20, messages.msg("DMFauxSPNs.724_20"));
        faultsBySpnFmi.put(dmFauxSPN.getSpnFmi(), dmFauxSPN);

        dmFauxSPN = new DMFauxSPN(724, 21, messages.msg("DMFauxSPNs.724_21"));
        faultsBySpnFmi.put(dmFauxSPN.getSpnFmi(), dmFauxSPN);

        dmFauxSPN = new DMFauxSPN(724, 2, messages.msg("DMFauxSPNs.724_2"));
        faultsBySpnFmi.put(dmFauxSPN.getSpnFmi(), dmFauxSPN);

        dmFauxSPN = new DMFauxSPN(3223, 0, messages.msg("DMFauxSPNs.3223_0"));
        faultsBySpnFmi.put(dmFauxSPN.getSpnFmi(), dmFauxSPN);

        dmFauxSPN = new DMFauxSPN(3223, 1, messages.msg("DMFauxSPNs.3223_1"));
        faultsBySpnFmi.put(dmFauxSPN.getSpnFmi(), dmFauxSPN);
    }
    
    /**
     * True when the pair was registered in the static block. The key is built as in
     * DMFauxSPN.getSpnFmi(), so 724 and 2 check "724:2".
     */
    public static boolean spnFMIExists(int spn, int fmi) {
        return faultsBySpnFmi.containsKeyK(spn+":"+fmi);
    }
    
    /**
     * Fetches the registered entry through the same "spn:fmi" key. Callers can call spnFMIExists
     * first to learn whether the pair is in the table.
     */
    public static DMFauxSPN getSpnFmi(int spn, int fmi) {
        return faultsBySpnFmi.getK(spn+":"+fmi);
    }
    
    /**
     * Private and empty, so the class cannot be instantiated and everything in it is reached
     * statically.
     */
    private DMFauxSPNs() {

    }
}
