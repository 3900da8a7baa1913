/*
 * Parses INI tokens with an ANTLR 2 LLkParser and feeds the results into an INIFile. file repeats
 * line, and each line is an empty EOL, a section header, or a key=value list ended by EOL or EOF.
 * The current section starts as "", so keys before any header go into that unnamed section, and
 * each header switches it. Values are separated by commas, empty entries are skipped, and value()
 * joins an '=' inside a value back into its text.
 */
package itec.util.win32;

import antlr.LLkParser;
import antlr.NoViableAltException;
import antlr.ParserSharedInputState;
import antlr.RecognitionException;
import antlr.Token;
import antlr.TokenBuffer;
import antlr.TokenStream;
import antlr.TokenStreamException;
import antlr.collections.impl.BitSet;

public class INIParser extends LLkParser implements INITokenTypes {
   protected INIFile ini;
   protected String section;

   public INIParser(TokenStream lexer, INIFile ini) {
      // Uses a lookahead of 4 instead of the usual 2; value() looks two tokens ahead.
      this(lexer, 4);
      this.section = "";
      this.ini = ini;

   }

   protected INIParser(TokenBuffer tokenBuf, int k) {
      super(tokenBuf, k);
      tokenNames = _tokenNames;
   }

   public INIParser(TokenBuffer tokenBuf) {
      this(tokenBuf, 2);
   }

   protected INIParser(TokenStream lexer, int k) {
      super(lexer, k);
      tokenNames = _tokenNames;
   }

   public INIParser(TokenStream lexer) {
      this(lexer, 2);
   }

   public INIParser(ParserSharedInputState state) {
      super(state, 2);
      tokenNames = _tokenNames;
   }

   public final void file() throws RecognitionException, TokenStreamException {

      // Relies on EOL, SECTION and STRING being the consecutive codes 4 to 6. Any other token,
      // including EOF, ends the loop.
      while (LA(1) >= EOL && LA(1) <= STRING) {
         line();
      }
   }

   public final void line() throws RecognitionException, TokenStreamException {

      switch (LA(1)) {
      case EOL:
         match(EOL);
         break;
      case SECTION:
      case STRING:
         switch (LA(1)) {
         case SECTION:
            section_header();
            break;
         case STRING:
            key_value();
            break;
         default:
            throw new NoViableAltException(LT(1), getFilename());
         }
         // A terminator is required after a header or a key-value pair; any other token on the
         // same line is an error.
         switch (LA(1)) {
         case EOF:
            match(EOF);
            break;
         case EOL:
            match(EOL);
            break;
         default:
            throw new NoViableAltException(LT(1), getFilename());
         }
         break;
      default:
         throw new NoViableAltException(LT(1), getFilename());
      }
   }

   public final void section_header() throws RecognitionException, TokenStreamException {

      Token name = null;

      name = LT(1);
      match(SECTION);
      section = name.getText();
      ini.addSection(section);
   }

   public final void key_value() throws RecognitionException, TokenStreamException {

      Token key = null;

      key = LT(1);
      // A key with nothing after '=' is dropped, and neither the key nor its section is created.
      match(STRING);
      match(ASSIGN);
      switch (LA(1)) {
      case EOF:
      case EOL:
         break;
      case STRING: {
         final String value = value();
         ini.add(section, key.getText(), value);
         // For example, "k=a,,b" yields [a, b]: the second comma finds another COMMA and adds
         // nothing. A trailing comma adds nothing either.
         while (LA(1) == COMMA) {
            match(COMMA);
            switch (LA(1)) {
            case EOF:
            case EOL:
            case COMMA:
               break;
            case STRING: {
               final String nextValue = value();
               ini.add(section, key.getText(), nextValue);
               break;
            }
            default:
               throw new NoViableAltException(LT(1), getFilename());
            }
         }
         break;
      }
      default:
         throw new NoViableAltException(LT(1), getFilename());
      }
   }

   public final String value() throws RecognitionException, TokenStreamException {
      String value;

      Token first = null;
      Token next = null;

      first = LT(1);
      match(STRING);
      value = first.getText();
      loop: do {
         // The first branch appends a bare "=" when the token after it is in _tokenSet_0. The
         // second joins the following STRING, so the tokens x, '=', y become "x=y".
         if (LA(1) == ASSIGN && _tokenSet_0.member(LA(2))) {
            match(ASSIGN);
            value += "=";
         } else if (LA(1) == ASSIGN && LA(2) == STRING) {
            match(ASSIGN);
            next = LT(1);
            match(STRING);
            value += "=" + next.getText();
         } else {
            break loop;
         }

      } while (true);
      return value;
   }

   /**
    * Indexed by token code, so each name sits at the index of its INITokenTypes constant. The
    * names appear in error messages.
    */
   public static final String _tokenNames[] = { "<0>", "EOF", "<2>", "NULL_TREE_LOOKAHEAD", "EOL", "SECTION", "STRING", "ASSIGN", "COMMA",
         "WS", "STRC" };

   private static final long[] mk_tokenSet_0() {
      final long data[] = { 402L, 0L };
      return data;
   }

   public static final BitSet _tokenSet_0 = new BitSet(mk_tokenSet_0());

}
