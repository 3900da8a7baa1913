// Lexer of the DBM query language (JDOQL), for DBMQueryParser.
// DBMQueryLexer.java is generated from this file by ANTLR 2.7.7:
//   java -cp antlr-2.7.7.jar antlr.Tool DBMQueryLexer.g
// The tokens section numbers the tokens as DBMQueryTokenTypes.java does (the generated copy of
// that file is the same and is not kept).
header {
package itec.pos.dbm;
}

class DBMQueryLexer extends Lexer;

options {
    exportVocab = DBMQuery;
    k = 2;
    charVocabulary = '\u0003'..'\ufffe';
    testLiterals = false;
}

tokens {
    THIS = "this";
    TRUE = "true";
    FALSE = "false";
    NULL = "null";
    ASCENDING = "ascending";
    DESCENDING = "descending";
    NUM_DOUBLE;
    NUM_FLOAT;
    NUM_INT;
    NUM_LONG;
    DOT;
    STARTS_WITH;
    ENDS_WITH;
    IS_EMPTY;
    SEMI;
    "import";
    IDENT;
    STAR;
    COMMA;
    LOR;
    LAND;
    BOR;
    BAND;
    NOT_EQUAL;
    EQUAL;
    LT;
    GT;
    LE;
    GE;
    PLUS;
    MINUS;
    DIV;
    BNOT;
    LNOT;
    LPAREN;
    RPAREN;
    "boolean";
    "byte";
    "char";
    "short";
    "int";
    "float";
    "long";
    "double";
    STRING;
    CHAR;
    VOCAB;
}

{
    /**
     * A lexer with no input yet; DBMQueryParser hands it each text through setReader.
     */
    public DBMQueryLexer() {
        this(new java.io.StringReader(""));
    }

    /**
     * Starts over on a new text.
     */
    void setReader(java.io.Reader r) {
        setInputState(new LexerSharedInputState(r));
    }
}

SEMI        : ';' ;
STAR        : '*' ;
COMMA       : ',' ;
LOR         : "||" ;
LAND        : "&&" ;
BOR         : '|' ;
BAND        : '&' ;
NOT_EQUAL   : "!=" ;
EQUAL       : "==" ;
LT          : '<' ;
GT          : '>' ;
LE          : "<=" ;
GE          : ">=" ;
PLUS        : '+' ;
MINUS       : '-' ;
DIV         : '/' ;
BNOT        : '~' ;
LNOT        : '!' ;
LPAREN      : '(' ;
RPAREN      : ')' ;

WS
    :   (   ' '
        |   '\t'
        |   '\f'
        |   '\r'
        |   '\n' { newline(); }
        )+
        { $setType(Token.SKIP); }
    ;

// Keywords are identifiers found in the literals table.
IDENT
    options { testLiterals = true; }
    :   ('a'..'z' | 'A'..'Z' | '_' | '$' | '\u00c0'..'\ufffe')
        ('a'..'z' | 'A'..'Z' | '_' | '$' | '0'..'9' | '\u00c0'..'\ufffe')*
    ;

// The token text is the string without its quotes, escapes replaced.
STRING
    :   '"'! (ESC | ~('"' | '\\' | '\n' | '\r'))* '"'!
    ;

// The token text is the one character without its quotes.
CHAR
    :   '\''! (ESC | ~('\'' | '\\' | '\n' | '\r')) '\''!
    ;

protected
ESC
    :   '\\'!
        (   'n'! { text.append('\n'); }
        |   'r'! { text.append('\r'); }
        |   't'! { text.append('\t'); }
        |   'b'! { text.append('\b'); }
        |   'f'! { text.append('\f'); }
        |   '"'
        |   '\''
        |   '\\'
        |   'u'! { int start = text.length(); }
            HEX_DIGIT HEX_DIGIT HEX_DIGIT HEX_DIGIT
            {
                char c = (char) Integer.parseInt(new String(text.getBuffer(), start, 4), 16);
                text.setLength(start);
                text.append(c);
            }
        )
    ;

protected
HEX_DIGIT
    :   ('0'..'9' | 'a'..'f' | 'A'..'F')
    ;

protected
EXPONENT
    :   ('e' | 'E') ('+' | '-')? ('0'..'9')+
    ;

protected
FLOAT_SUFFIX
    :   'f' | 'F' | 'd' | 'D'
    ;

// Numbers, and the dot that is not the start of one. The long suffix is left out of the text,
// so the parser decodes it as it stands; 0x1F and 017 are hexadecimal and octal.
NUM_INT
    { boolean decimal = false; boolean isFloat = false; }
    :   '.' { $setType(DOT); }
        (   ('0'..'9')+ (EXPONENT)? (('f' | 'F') { isFloat = true; } | 'd' | 'D')?
            { _ttype = isFloat ? NUM_FLOAT : NUM_DOUBLE; }
        )?
    |   (   '0' { decimal = true; }
            (   ('x' | 'X') { decimal = false; }
                (   options { warnWhenFollowAmbig = false; }
                :   HEX_DIGIT
                )+
            |   ('0'..'7')+
            )?
        |   ('1'..'9') ('0'..'9')* { decimal = true; }
        )
        (   ('l'! | 'L'!) { $setType(NUM_LONG); }
        |   { decimal }?
            (   '.' ('0'..'9')* (EXPONENT)? (('f' | 'F') { isFloat = true; } | 'd' | 'D')?
            |   EXPONENT (('f' | 'F') { isFloat = true; } | 'd' | 'D')?
            |   ('f' | 'F') { isFloat = true; }
            |   ('d' | 'D')
            )
            { _ttype = isFloat ? NUM_FLOAT : NUM_DOUBLE; }
        )?
    ;
