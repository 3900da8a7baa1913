/*
 * Classifies an engine from the software ID that the inherited getSoftwareID reads from the bus,
 * using character tests on the ID's first four characters.
 */
package itec.blue.probing.engine;

import itec.util.adapter.Bus;

import java.util.Arrays;
import java.util.List;

public class MilitaryProbingEngine extends J1939ProbingEngine {


	@Override
	public String findEngine(Bus b) {
		return MilitarySoftwareIdMatcher.matchSoftwareId( getSoftwareID(b));
	}



	private static class MilitarySoftwareIdMatcher{

		private static List<GenericTableRegExpMatcherEntry<String>> patternTable= Arrays.asList(new GenericTableRegExpMatcherEntry<>(null, "", "military13"),
				new GenericTableRegExpMatcherEntry<>(null, "", "military13"),
				new GenericTableRegExpMatcherEntry<>(null, "", "military13"),
				new GenericTableRegExpMatcherEntry<>(null, "", "military13"),
				new GenericTableRegExpMatcherEntry<>(null, "", "military13"),
				new GenericTableRegExpMatcherEntry<>(null, "^OMLBAMMB*", "military13"));





		/**
		 * Returns "military13" when the third and fourth characters are '3' then '7' or '9', when
		 * the second and third are 'E' then 'J' or 'K', or when the first two are "OM". It returns
		 * null otherwise and for a null ID. For example, "AB37" and "OMX1" match but "AB38" does
		 * not. The ID needs at least four characters for the charAt calls.
		 */
		public static String matchSoftwareId(String softwareID){
			String ret = null;
			if(softwareID!= null){




				char digit1 = softwareID.charAt(0);
				char digit2 = softwareID.charAt(1);
				char digit3 = softwareID.charAt(2);
				char digit4 = softwareID.charAt(3);

				System.out.println(digit1 + " " + digit2 + " " + digit3 + " " + digit4);

				if(digit3 == '3' && (digit4 == '7' || digit4 == '9')){

					ret = "military13";

				}else if( digit2 == 'E' && (digit3 == 'K'  || digit3 == 'J' || digit3 == 'K')){

					ret = "military13";
				}


				else if(digit1 == 'O' && digit2 == 'M' ){


						ret = "military13";
					}




			}



			return ret;

		}
	}





}
