/*
 * Defines the integer token codes that the parser implements, switches on, and uses as indexes
 * into its _tokenNames table.
 */
package itec.pos.dbm;

public interface DBMQueryTokenTypes {
	int EOF = 1;
	int NULL_TREE_LOOKAHEAD = 3;
	int THIS = 4;
	int TRUE = 5;
	int FALSE = 6;
	int NULL = 7;
	int ASCENDING = 8;
	int DESCENDING = 9;
	int NUM_DOUBLE = 10;
	int NUM_FLOAT = 11;
	int NUM_INT = 12;
	int NUM_LONG = 13;
	int DOT = 14;
	int STARTS_WITH = 15;
	int ENDS_WITH = 16;
	int IS_EMPTY = 17;
	int SEMI = 18;
	int LITERAL_import = 19;
	int IDENT = 20;
	int STAR = 21;
	int COMMA = 22;
	int LOR = 23;
	int LAND = 24;
	int BOR = 25;
	int BAND = 26;
	/**
	 * NOT_EQUAL and EQUAL must stay consecutive, since equality in the parser tests them as a
	 * range.
	 */
	int NOT_EQUAL = 27;
	int EQUAL = 28;
	/**
	 * LT through GE must stay consecutive, since relational in the parser tests them as a range.
	 */
	int LT = 29;
	int GT = 30;
	int LE = 31;
	int GE = 32;
	int PLUS = 33;
	int MINUS = 34;
	int DIV = 35;
	int BNOT = 36;
	int LNOT = 37;
	int LPAREN = 38;
	int RPAREN = 39;
	int LITERAL_boolean = 40;
	int LITERAL_byte = 41;
	int LITERAL_char = 42;
	int LITERAL_short = 43;
	int LITERAL_int = 44;
	int LITERAL_float = 45;
	int LITERAL_long = 46;
	int LITERAL_double = 47;
	int STRING = 48;
	int CHAR = 49;
	int VOCAB = 50;
	int WS = 51;
	int ESC = 52;
	int HEX_DIGIT = 53;
	int EXPONENT = 54;
	int FLOAT_SUFFIX = 55;
}
