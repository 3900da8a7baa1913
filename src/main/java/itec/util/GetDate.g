header { package itec.util; }

{
import java.io.StringReader;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
}

/**
 * Parses a date and time written the way people write them: "2010-01-05 14:30", "1/5/2010 2:30 pm
 * EST", "January 5, 2010 at 2:30", "5 Jan 2010", "now", "today", "tomorrow at 9 am",
 * "next friday", "last week", "3 days ago", "two hours and 5 minutes from now",
 * "1 week after 2010-01-05". A date without a time is the start of that day; times are in the
 * default time zone unless a zone ("EST", "GMT", "+0100", "-0500") follows.
 */
class GetDateParser extends Parser;
options { k = 2; exportVocab = GetDateParser; defaultErrorHandler = false; }
tokens {
  NUMBER4; NUMBER2; AT = "at"; COLON; MERIDIAN; AGO = "ago"; AFTER = "after"; FROM = "from";
  BEFORE = "before"; AND = "and"; YEAR = "year"; YEARS = "years"; MONTH = "month"; MONTHS = "months";
  WEEK = "week"; WEEKS = "weeks"; DATE = "day"; DATES = "days"; HOUR = "hour"; HOURS = "hours";
  MINUTE = "minute"; MINUTES = "minutes"; TOMORROW = "tomorrow"; YESTERDAY = "yesterday";
  TODAY = "today"; COMMA; NOW = "now"; LAST = "last"; THIS = "this"; A = "a"; ONE = "one";
  TWO = "two"; THREE = "three"; FOUR = "four"; FIVE = "five"; SIX = "six"; SEVEN = "seven";
  EIGHT = "eight"; NINE = "nine"; TEN = "ten"; NEXT = "next"; FIRST = "first"; THIRD = "third";
  FOURTH = "fourth"; FIFTH = "fifth"; SIXTH = "sixth"; SEVENTH = "seventh"; EIGHTH = "eighth";
  NINTH = "ninth"; TENTH = "tenth"; ELEVENTH = "eleventh"; TWELFTH = "twelfth";
  SUNDAY = "sunday"; MONDAY = "monday"; TUESDAY = "tuesday"; WEDNESDAY = "wednesday";
  THURSDAY = "thursday"; FRIDAY = "friday"; SATURDAY = "saturday"; DASH; NUMBER; SLASH;
  JANUARY = "january"; FEBRUARY = "february"; MARCH = "march"; APRIL = "april"; MAY = "may";
  JUNE = "june"; JULY = "july"; AUGUST = "august"; SEPTEMBER = "september"; OCTOBER = "october";
  NOVEMBER = "november"; DECEMBER = "december";
  ACDT = "acdt"; ACST = "acst"; ADT = "adt"; AEDT = "aedt"; AEST = "aest"; AKDT = "akdt";
  AKST = "akst"; AST = "ast"; AWST = "awst"; BST = "bst"; CDT = "cdt"; CEDT = "cedt";
  CEST = "cest"; CET = "cet"; CST = "cst"; CXT = "cxt"; EDT = "edt"; EEDT = "eedt"; EEST = "eest";
  EET = "eet"; EST = "est"; GMTOFF; GMT = "gmt"; HAA = "haa"; HAC = "hac"; HADT = "hadt";
  HAE = "hae"; HAP = "hap"; HAR = "har"; HAST = "hast"; HAT = "hat"; HAY = "hay"; HNA = "hna";
  HNC = "hnc"; HNE = "hne"; HNP = "hnp"; HNR = "hnr"; HNT = "hnt"; HNY = "hny"; IST = "ist";
  MDT = "mdt"; MESZ = "mesz"; MEZ = "mez"; MST = "mst"; NDT = "ndt"; NFT = "nft"; NST = "nst";
  PDT = "pdt"; PST = "pst"; UTC = "utc"; WEDT = "wedt"; WEST = "west"; WET = "wet"; WST = "wst";
  SECOND = "second"; SECONDS = "seconds";
}
{
   private static final String[] ZONES = {
      "acdt", "+1030", "acst", "+0930", "adt", "-0300", "aedt", "+1100", "aest", "+1000",
      "akdt", "-0800", "akst", "-0900", "ast", "-0400", "awst", "+0800", "bst", "+0100",
      "cdt", "-0500", "cedt", "+0200", "cest", "+0200", "cet", "+0100", "cst", "-0600",
      "cxt", "+0700", "edt", "-0400", "eedt", "+0300", "eest", "+0300", "eet", "+0200",
      "est", "-0500", "gmt", "+0000", "haa", "-0300", "hac", "-0500", "hadt", "-0900",
      "hae", "-0400", "hap", "-0700", "har", "-0600", "hast", "-1000", "hat", "-0230",
      "hay", "-0800", "hna", "-0400", "hnc", "-0600", "hne", "-0500", "hnp", "-0800",
      "hnr", "-0700", "hnt", "-0330", "hny", "-0900", "ist", "+0100", "mdt", "-0600",
      "mesz", "+0200", "mez", "+0100", "mst", "-0700", "ndt", "-0230", "nft", "+1130",
      "nst", "-0330", "pdt", "-0700", "pst", "-0800", "utc", "+0000", "wedt", "+0100",
      "west", "+0100", "wet", "+0000", "wst", "+0800" };

   /** The date being built, in the default time zone. */
   private final Calendar cal = Calendar.getInstance();
   /** The zone that the fields were written in, or null for the default one. */
   private TimeZone zone;

   /**
    * The date that the text names.
    *
    * @throws ParseException if the text is no date this parser knows
    */
   public static Date parseDate(String text) throws ParseException {
      GetDateLexer lexer = new GetDateLexer(new StringReader(text));
      try {
         return new GetDateParser(lexer).date();
      } catch (ANTLRException e) {
         ParseException pe = new ParseException("Unparseable date: \"" + text + "\"", lexer.getColumn() - 1);
         pe.initCause(e);
         throw pe;
      }
   }

   /** The time of day last read: hour, minute, second. */
   private int[] clock;

   private void applyClock() {
      cal.set(Calendar.HOUR_OF_DAY, clock[0]);
      cal.set(Calendar.MINUTE, clock[1]);
      cal.set(Calendar.SECOND, clock[2]);
      cal.set(Calendar.MILLISECOND, 0);
   }

   private void startOfDay() {
      cal.set(Calendar.HOUR_OF_DAY, 0);
      cal.set(Calendar.MINUTE, 0);
      cal.set(Calendar.SECOND, 0);
      cal.set(Calendar.MILLISECOND, 0);
   }

   private void setDate(int year, int month, int day) throws SemanticException {
      if (month < 1 || month > 12 || day < 1 || day > 31)
         throw new SemanticException("No such date: " + year + "-" + month + "-" + day);
      cal.set(year, month - 1, day);
      startOfDay();
   }

   private static int year(Token t) {
      int y = Integer.parseInt(t.getText());
      return t.getText().length() > 2 ? y : y + 2000;
   }

   private void weekday(int day, int direction) {
      startOfDay();
      int diff = (day - cal.get(Calendar.DAY_OF_WEEK) + 7) % 7;
      if (direction > 0 && diff == 0) diff = 7;
      if (direction < 0) diff = diff == 0 ? -7 : diff - 7;
      cal.add(Calendar.DATE, diff);
   }

   private static TimeZone offset(String hhmm) {
      return TimeZone.getTimeZone("GMT" + hhmm.substring(0, 3) + ":" + hhmm.substring(3));
   }

   private void zone(String name) {
      for (int i = 0; i < ZONES.length; i += 2)
         if (ZONES[i].equalsIgnoreCase(name)) zone = offset(ZONES[i + 1]);
   }

   private Date result() {
      if (zone == null) return cal.getTime();
      Calendar z = Calendar.getInstance(zone);
      z.clear();
      z.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE),
         cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND));
      z.set(Calendar.MILLISECOND, cal.get(Calendar.MILLISECOND));
      return z.getTime();
   }
}

date returns [Date d] { d = null; }
   : spec EOF { d = result(); }
   ;

spec
   : NOW
   | (count unit) => relative
   | (NUMBER2 (COLON | MERIDIAN)) => time ((COMMA)? point { applyClock(); })? (zone)?
   | point ((AT)? time)? (zone)?
   ;

relative { int[] amounts = new int[Calendar.FIELD_COUNT]; int sign = 1; }
   : amount[amounts] (AND amount[amounts])*
     ( AGO { sign = -1; }
     | (AFTER | FROM) spec
     | BEFORE spec { sign = -1; }
     )
     { for (int f = 0; f < amounts.length; f++) if (amounts[f] != 0) cal.add(f, sign * amounts[f]); }
   ;

amount[int[] amounts] { int n; int f; }
   : n=count f=unit { amounts[f] += f == Calendar.WEEK_OF_YEAR ? 0 : n;
                      if (f == Calendar.WEEK_OF_YEAR) amounts[Calendar.DATE] += 7 * n; }
   ;

count returns [int n] { n = 0; }
   : (t:NUMBER2 | t2:NUMBER4 | t3:NUMBER)
     { n = Integer.parseInt((t != null ? t : t2 != null ? t2 : t3).getText()); }
   | (A | ONE) { n = 1; } | TWO { n = 2; } | THREE { n = 3; } | FOUR { n = 4; }
   | FIVE { n = 5; } | SIX { n = 6; } | SEVEN { n = 7; } | EIGHT { n = 8; } | NINE { n = 9; }
   | TEN { n = 10; }
   ;

unit returns [int f] { f = 0; }
   : (YEAR | YEARS) { f = Calendar.YEAR; }
   | (MONTH | MONTHS) { f = Calendar.MONTH; }
   | (WEEK | WEEKS) { f = Calendar.WEEK_OF_YEAR; }
   | (DATE | DATES) { f = Calendar.DATE; }
   | (HOUR | HOURS) { f = Calendar.HOUR_OF_DAY; }
   | (MINUTE | MINUTES) { f = Calendar.MINUTE; }
   | (SECOND | SECONDS) { f = Calendar.SECOND; }
   ;

point { int d; int m; int f; int dir = 0; }
   : TODAY { startOfDay(); }
   | TOMORROW { startOfDay(); cal.add(Calendar.DATE, 1); }
   | YESTERDAY { startOfDay(); cal.add(Calendar.DATE, -1); }
   | (NEXT { dir = 1; } | LAST { dir = -1; } | THIS)
     ( d=weekday { weekday(d, dir); }
     | f=unit { startOfDay(); if (f == Calendar.WEEK_OF_YEAR) cal.add(Calendar.DATE, 7 * dir); else cal.add(f, dir); }
     )
   | d=weekday { weekday(d, 0); }
   | absolute
   ;

absolute { int m; int d; }
   : y:NUMBER4 DASH mo:NUMBER2 DASH da:NUMBER2
     { setDate(year(y), Integer.parseInt(mo.getText()), Integer.parseInt(da.getText())); }
   | mm:NUMBER2 SLASH dd:NUMBER2 (SLASH (yy:NUMBER4 | y2:NUMBER2))?
     { if (yy != null || y2 != null) cal.set(Calendar.YEAR, year(yy != null ? yy : y2));
       setDate(cal.get(Calendar.YEAR), Integer.parseInt(mm.getText()), Integer.parseInt(dd.getText())); }
   | m=month d=day (COMMA)? (ym:NUMBER4)?
     { if (ym != null) cal.set(Calendar.YEAR, year(ym)); setDate(cal.get(Calendar.YEAR), m, d); }
   | dm:NUMBER2 m=month (yd:NUMBER4)?
     { if (yd != null) cal.set(Calendar.YEAR, year(yd)); setDate(cal.get(Calendar.YEAR), m, Integer.parseInt(dm.getText())); }
   ;

day returns [int d] { d = 0; }
   : n:NUMBER2 { d = Integer.parseInt(n.getText()); }
   | FIRST { d = 1; } | SECOND { d = 2; } | THIRD { d = 3; } | FOURTH { d = 4; } | FIFTH { d = 5; }
   | SIXTH { d = 6; } | SEVENTH { d = 7; } | EIGHTH { d = 8; } | NINTH { d = 9; } | TENTH { d = 10; }
   | ELEVENTH { d = 11; } | TWELFTH { d = 12; }
   ;

month returns [int m] { m = 0; }
   : JANUARY { m = 1; } | FEBRUARY { m = 2; } | MARCH { m = 3; } | APRIL { m = 4; } | MAY { m = 5; }
   | JUNE { m = 6; } | JULY { m = 7; } | AUGUST { m = 8; } | SEPTEMBER { m = 9; }
   | OCTOBER { m = 10; } | NOVEMBER { m = 11; } | DECEMBER { m = 12; }
   ;

weekday returns [int d] { d = 0; }
   : SUNDAY { d = Calendar.SUNDAY; } | MONDAY { d = Calendar.MONDAY; } | TUESDAY { d = Calendar.TUESDAY; }
   | WEDNESDAY { d = Calendar.WEDNESDAY; } | THURSDAY { d = Calendar.THURSDAY; }
   | FRIDAY { d = Calendar.FRIDAY; } | SATURDAY { d = Calendar.SATURDAY; }
   ;

time { int h; int mi = 0; int s = 0; }
   : hh:NUMBER2
     ( COLON m1:NUMBER2 { mi = Integer.parseInt(m1.getText()); }
       (COLON s1:NUMBER2 { s = Integer.parseInt(s1.getText()); })? (ap:MERIDIAN)?
     | ap2:MERIDIAN
     )
     { h = Integer.parseInt(hh.getText());
       Token mer = ap != null ? ap : ap2;
       if (mer != null) {
          if (h < 1 || h > 12) throw new SemanticException("Hour " + h + " with am/pm");
          h = h % 12 + (mer.getText().startsWith("p") ? 12 : 0);
       }
       if (h > 23 || mi > 59 || s > 59) throw new SemanticException("No such time: " + h + ":" + mi + ":" + s);
       clock = new int[] { h, mi, s };
       applyClock(); }
   ;

zone
   : g:GMTOFF { zone = offset(g.getText()); }
   | DASH o:NUMBER4 { zone = offset("-" + o.getText()); }
   | z:. { zone(z.getText()); if (zone == null) throw new SemanticException("Unknown time zone " + z.getText()); }
   ;

/**
 * Splits a date into tokens: numbers (NUMBER4 for four digits, NUMBER2 for one or two, NUMBER
 * for others), words (keywords, ignoring case; month and day names may be abbreviated; "am" and
 * "pm" are MERIDIAN; "st", "nd", "rd" and "th" after a number are skipped), ':', ',', '-', '/',
 * and time zone offsets "+hhmm" (GMTOFF).
 */
class GetDateLexer extends Lexer;
options { k = 1; importVocab = GetDateParser; caseSensitiveLiterals = false; testLiterals = false;
          charVocabulary = '\u0003'..'\uFFFE'; }
{
   private static final String[] ABBREVIATIONS = {
      "jan", "january", "feb", "february", "mar", "march", "apr", "april", "jun", "june",
      "jul", "july", "aug", "august", "sep", "september", "sept", "september", "oct", "october",
      "nov", "november", "dec", "december", "sun", "sunday", "mon", "monday", "tue", "tuesday",
      "tues", "tuesday", "wed", "wednesday", "thu", "thursday", "thur", "thursday",
      "thurs", "thursday", "fri", "friday", "sat", "saturday", "hr", "hour", "hrs", "hours",
      "min", "minute", "mins", "minutes", "sec", "second", "secs", "seconds", "an", "a" };
}

NUMBER
   : (DIGIT)+
     { String s = $getText; int n = s.length(); int type = n == 4 ? NUMBER4 : n <= 2 ? NUMBER2 : NUMBER; $setType(type); }
   ;

protected DIGIT : '0'..'9' ;

WS : (' ' | '\t' | '\r' | '\n')+ { $setType(Token.SKIP); } ;

WORD options { testLiterals = true; }
   : ('a'..'z' | 'A'..'Z') ('a'..'z' | 'A'..'Z' | '.')*
     { String w = $getText; w = w.replace(".", "").toLowerCase();
       for (int i = 0; i < ABBREVIATIONS.length; i += 2) if (ABBREVIATIONS[i].equals(w)) w = ABBREVIATIONS[i + 1];
       $setText(w);
       if (w.equals("am") || w.equals("pm")) $setType(MERIDIAN);
       else if (w.equals("st") || w.equals("nd") || w.equals("rd") || w.equals("th")) $setType(Token.SKIP); }
   ;

GMTOFF : '+' (DIGIT)+ ;
COLON : ':' ;
COMMA : ',' ;
DASH : '-' ;
SLASH : '/' ;
