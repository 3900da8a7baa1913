package itec.util.win32;

/**
 * Token codes used by INIParser. Each code equals the index of its name in INIParser._tokenNames,
 * and EOL, SECTION and STRING must stay consecutive because file() tests that range.
 */
public interface INITokenTypes {
	public static final int EOF = 1;
	public static final int NULL_TREE_LOOKAHEAD = 3;
	public static final int EOL = 4;
	public static final int SECTION = 5;
	public static final int STRING = 6;
	public static final int ASSIGN = 7;
	public static final int COMMA = 8;
	public static final int WS = 9;
	public static final int STRC = 10;
}
