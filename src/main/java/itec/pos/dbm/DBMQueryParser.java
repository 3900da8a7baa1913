/*
 * Turns the text of query clauses into calls on a DBMQuery and into DBMExpr trees, using recursive
 * descent with two tokens of lookahead. Each public parse method points the one owned lexer at a
 * new StringReader through setText, runs one entry rule, and hands parser exceptions to
 * processException, which turns them into JDO exceptions. The import, ordering, parameter and
 * variable rules register what they find on the query. The filter rule returns an expression tree
 * built by a chain of precedence rules running from || down to literals. Actions run only when
 * inputState.guessing is zero, so the trial parse for casts adds nothing to the query.
 */
package itec.pos.dbm;

import antlr.ANTLRException;
import antlr.LLkParser;
import antlr.NoViableAltException;
import antlr.ParserSharedInputState;
import antlr.RecognitionException;
import antlr.Token;
import antlr.TokenBuffer;
import antlr.TokenStream;
import antlr.TokenStreamException;
import antlr.collections.impl.BitSet;

import java.io.Reader;
import java.io.StringReader;

import javax.jdo.JDOException;
import javax.jdo.JDOUserException;

/** Parses query language.
 */
public class DBMQueryParser extends LLkParser       implements DBMQueryTokenTypes
 {

    /**
     * Receives the imports, orderings, parameters and variables found while parsing, and resolves
     * class and variable names for the rules.
     */
    protected DBMQuery query;
    /**
     * One lexer is reused for every call; setReader swaps its input and wraps it in a new token
     * buffer.
     */
    DBMQueryLexer lexer;

    /**
     * Starts with no token buffer, so setText or setReader must run before any rule method; the
     * parse methods do this first.
     */
    public DBMQueryParser(DBMQuery p) {
        this((TokenBuffer)null);
        query = p;
    }
    public DBMQueryParser(DBMQuery p, String t) {
        this((TokenBuffer)null);
        query = p;
        setText(t);
    }

    /**
     * Returns this so that a rule can be called in the same expression, as in
     * setText(s).ordering().
     */
    protected DBMQueryParser setText(String t) {
        setReader(new StringReader(t));
        return this;
    }
    DBMQueryParser setReader(Reader r) {
        lexer.setReader(r);
        setTokenBuffer(new TokenBuffer(lexer));
        return this;
    }

    /**
     * Every path throws. Runtime exceptions pass through unchanged, and a no-viable-alternative
     * error whose token is null or EOF becomes a JDOUserException saying the expression ended
     * early. Anything else becomes a JDOException carrying the message.
     */
    private void processException(Exception e) {
        e.fillInStackTrace();
        if(e instanceof RuntimeException)
            throw (RuntimeException)e;
         if(e instanceof NoViableAltException
                 && (((NoViableAltException)e).token == null || ((NoViableAltException)e).token.getType() == Token.EOF_TYPE))
             throw new JDOUserException("Expression ended unexpectedly.", e);
         throw new JDOException(e.getMessage(), e);
    }

    /**
     * Synchronized because each call replaces the lexer's reader and the token buffer, and one
     * instance shares both across all calls.
     */
    public synchronized void parseImports(String s) {
        try {
            setText(s).imprts();
        }catch(ANTLRException e) {
            processException(e);
        }
    }
    public synchronized void parseOrdering(String s) {
        try {
            setText(s).ordering();
        }catch(ANTLRException e) {
            processException(e);
        }
    }
    public synchronized void parseParameters(String s) {
        try {
            setText(s).parameters();
        }catch(ANTLRException e) {
            processException(e);
        }
    }
    public synchronized void parseVariables(String s) {
        try {
            setText(s).variables();
        }catch(ANTLRException e) {
            processException(e);
        }
    }
    /**
     * Returns the root of the filter tree; the trailing return null only satisfies the compiler,
     * since processException throws on every path.
     */
    public synchronized DBMExpr parseFilter(String s) {
        try {
            return setText(s).topExpr();
        }catch(ANTLRException e) {
            processException(e);
        }
        return null;
    }

/**
 * k is the lookahead depth; the rules test LA(2), so the public constructors pass 2. Slot 1 of the
 * static name table, the EOF type, is renamed so that error messages say "end of input".
 */
protected DBMQueryParser(TokenBuffer tokenBuf, int k) {
  super(tokenBuf,k);
  _tokenNames[1] = "end of input";
  tokenNames = _tokenNames;
  lexer = new DBMQueryLexer();
}

public DBMQueryParser(TokenBuffer tokenBuf) {
  this(tokenBuf,2);
}

protected DBMQueryParser(TokenStream lexer, int k) {
  super(lexer,k);
  _tokenNames[1] = "end of input";
  tokenNames = _tokenNames;
  this.lexer = new DBMQueryLexer();
}

public DBMQueryParser(TokenStream lexer) {
  this(lexer,2);
}

public DBMQueryParser(ParserSharedInputState state) {
  super(state,2);
  _tokenNames[1] = "end of input";
  tokenNames = _tokenNames;
  lexer = new DBMQueryLexer();
}

	/**
	 * Takes one or more imports separated by semicolons, allows one trailing semicolon, and then
	 * requires end of input. For example, "import a.B; import c.*;" registers "a.B" and "c.".
	 */
	public final void imprts() throws RecognitionException, TokenStreamException {
		
		
		imprt();
		{
		for (;;) {
			// A semicolon continues the loop only when import follows it, which leaves a final
			// semicolon to the switch below.
			if ((LA(1)==SEMI) && (LA(2)==LITERAL_import)) {
				match(SEMI);
				imprt();
			}
			else {
				break;
			}
			
		}
		}
		{
		switch ( LA(1)) {
		case SEMI:
		{
			match(SEMI);
			break;
		}
		case EOF:
		{
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		}
		match(Token.EOF_TYPE);
	}
	
	/**
	 * Joins dotted identifiers into one name, and a trailing .* adds only a dot. So "import a.b.C"
	 * registers "a.b.C", while "import a.b.*" registers "a.b.".
	 */
	public final void imprt() throws RecognitionException, TokenStreamException {
		
		Token  i1 = null;
		Token  i2 = null;
		String ip = null;
		
		match(LITERAL_import);
		i1 = LT(1);
		match(IDENT);
		
		if(inputState.guessing == 0) {
		ip = i1.getText();
		}
		
		
		{
		for (;;) {
			// Checks two tokens so that a DOT followed by STAR is left for the wildcard case
			// below.
			if ((LA(1)==DOT) && (LA(2)==IDENT)) {
				match(DOT);
				i2 = LT(1);
				match(IDENT);
				
				if(inputState.guessing == 0) {
				ip += "."+i2.getText();
				}
				
			}
			else {
				break;
			}
			
		}
		}
		
		{
		switch ( LA(1)) {
		case SEMI:
		case EOF:
		{
			break;
		}
		case DOT:
		{
			match(DOT);
			match(STAR);
			
			if(inputState.guessing == 0) {
			ip += ".";
			}
			
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		}
		
		if(inputState.guessing == 0) {
		query.addImport(ip);
		}
		
	}
	
	/**
	 * Comma-separated orderings with an optional trailing comma, then end of input; a comma
	 * continues the loop only when the token after it is in _tokenSet_0.
	 */
	public final void ordering() throws RecognitionException, TokenStreamException {
		
		
		order();
		{
		for (;;) {
			if ((LA(1)==COMMA) && (_tokenSet_0.member(LA(2)))) {
				match(COMMA);
				order();
			}
			else {
				break;
			}
			
		}
		}
		{
		switch ( LA(1)) {
		case EOF:
		{
			break;
		}
		case COMMA:
		{
			match(COMMA);
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		}
		match(Token.EOF_TYPE);
	}
	
	/**
	 * Each ordering must name a direction: "price descending" adds a DBMOrder with false, and
	 * ascending adds one with true.
	 */
	public final void order() throws RecognitionException, TokenStreamException {
		
		
		DBMExpr r;
		
		r = expr();
		{
		switch ( LA(1)) {
		case ASCENDING:
		{
			match(ASCENDING);
			
			if(inputState.guessing == 0) {
			query.addOrdering(new DBMOrder(query, r, true));
			}
			
			break;
		}
		case DESCENDING:
		{
			match(DESCENDING);
			
			if(inputState.guessing == 0) {
			query.addOrdering(new DBMOrder(query, r, false));
			}
			
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		}
	}
	
	/**
	 * Lowest precedence level. The loop folds to the left, so "a || b || c" becomes DBMOr(DBMOr(a,
	 * b), c).
	 */
	public final DBMExpr  expr() throws RecognitionException, TokenStreamException {
		 DBMExpr r ;
		
		r=null;
		DBMExpr rs;
		
		r = and();
		{
		for (;;) {
			if ((LA(1)==LOR)) {
				match(LOR);
				rs=and();
				
				if(inputState.guessing == 0) {
				r = new DBMOr(query, r, rs);
				}
				
			}
			else {
				break;
			}
			
		}
		}
		return r;
	}
	
	/**
	 * Same list shape as ordering: comma-separated entries, an optional trailing comma, then end
	 * of input.
	 */
	public final void parameters() throws RecognitionException, TokenStreamException {
		
		
		parameter();
		{
		for (;;) {
			if ((LA(1)==COMMA) && (_tokenSet_1.member(LA(2)))) {
				match(COMMA);
				parameter();
			}
			else {
				break;
			}
			
		}
		}
		{
		switch ( LA(1)) {
		case EOF:
		{
			break;
		}
		case COMMA:
		{
			match(COMMA);
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		}
		match(Token.EOF_TYPE);
	}
	
	/**
	 * For example, "int count" adds a DBMVar named count whose type is Integer.class.
	 */
	public final void parameter() throws RecognitionException, TokenStreamException {
		
		Token  i = null;
		Class t = null;
		
		t=type();
		i = LT(1);
		match(IDENT);
		
		if(inputState.guessing == 0) {
		query.addParameter(new DBMVar(query, i.getText(), t));
		}
		
	}
	
	/**
	 * Primitive keywords map to their wrapper classes. Any other name is read as dotted
	 * identifiers and resolved by the query, but only outside a trial parse.
	 */
	public final Class  type() throws RecognitionException, TokenStreamException {
		 Class c ;
		
		c=null;
		Token  i1 = null;
		Token  i2 = null;
		String cnm = null;
		
		switch ( LA(1)) {
		case LITERAL_boolean:
		{
			match(LITERAL_boolean);
			
			if(inputState.guessing == 0) {
			c = Boolean.class;
			}
			
			break;
		}
		case LITERAL_byte:
		{
			match(LITERAL_byte);
			
			if(inputState.guessing == 0) {
			c = Byte.class;
			}
			
			break;
		}
		case LITERAL_char:
		{
			match(LITERAL_char);
			
			if(inputState.guessing == 0) {
			c = Character.class;
			}
			
			break;
		}
		case LITERAL_short:
		{
			match(LITERAL_short);
			
			if(inputState.guessing == 0) {
			c = Short.class;
			}
			
			break;
		}
		case LITERAL_int:
		{
			match(LITERAL_int);
			
			if(inputState.guessing == 0) {
			c = Integer.class;
			}
			
			break;
		}
		case LITERAL_float:
		{
			match(LITERAL_float);
			
			if(inputState.guessing == 0) {
			c = Float.class;
			}
			
			break;
		}
		case LITERAL_long:
		{
			match(LITERAL_long);
			
			if(inputState.guessing == 0) {
			c = Long.class;
			}
			
			break;
		}
		case LITERAL_double:
		{
			match(LITERAL_double);
			
			if(inputState.guessing == 0) {
			c = Double.class;
			}
			
			break;
		}
		case IDENT:
		{
			i1 = LT(1);
			match(IDENT);
			
			if(inputState.guessing == 0) {
			cnm=i1.getText();
			}
			
			
			{
			while (LA(1)==DOT) {
				match(DOT);
				i2 = LT(1);
				match(IDENT);
				
				if(inputState.guessing == 0) {
				cnm+="."+i2.getText();
				}
				
			}
			}
			
			if(inputState.guessing == 0) {
			c = query.resolveClass(cnm);
			}
			
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		return c;
	}
	
	/**
	 * Same list shape as parameters, but each entry is registered through addVariable.
	 */
	public final void variables() throws RecognitionException, TokenStreamException {
		
		
		variable();
		{
		for (;;) {
			if ((LA(1)==COMMA) && (_tokenSet_1.member(LA(2)))) {
				match(COMMA);
				variable();
			}
			else {
				break;
			}
			
		}
		}
		{
		switch ( LA(1)) {
		case EOF:
		{
			break;
		}
		case COMMA:
		{
			match(COMMA);
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		}
		match(Token.EOF_TYPE);
	}
	
	public final void variable() throws RecognitionException, TokenStreamException {
		
		Token  i = null;
		Class t = null;
		
		t=type();
		i = LT(1);
		match(IDENT);
		
		if(inputState.guessing == 0) {
		query.addVariable(new DBMVar(query, i.getText(), t));
		}
		
	}
	
	/**
	 * Requires end of input after the expression, so trailing tokens raise an error instead of
	 * being ignored.
	 */
	public final DBMExpr  topExpr() throws RecognitionException, TokenStreamException {
		 DBMExpr r ;
		
		r=null;
		
		r = expr();
		match(Token.EOF_TYPE);
		return r;
	}
	
	/**
	 * Each level calls the next tighter one, giving the order || < && < | < & < equality <
	 * relational < additive < multiplicative < unary.
	 */
	public final DBMExpr  and() throws RecognitionException, TokenStreamException {
		 DBMExpr r ;
		
		r=null;
		DBMExpr rs;
		
		r = bor();
		{
		for (;;) {
			if ((LA(1)==LAND)) {
				match(LAND);
				rs=bor();
				
				if(inputState.guessing == 0) {
				r = new DBMAnd(query, r, rs);
				}
				
			}
			else {
				break;
			}
			
		}
		}
		return r;
	}
	
	/**
	 * | builds a DBMOr and & builds a DBMAnd, the same node types that || and && build.
	 */
	public final DBMExpr  bor() throws RecognitionException, TokenStreamException {
		 DBMExpr r ;
		
		r=null;
		DBMExpr rs;
		
		r = band();
		{
		for (;;) {
			if ((LA(1)==BOR)) {
				match(BOR);
				rs=band();
				
				if(inputState.guessing == 0) {
				r = new DBMOr(query, r, rs);
				}
				
			}
			else {
				break;
			}
			
		}
		}
		return r;
	}
	
	public final DBMExpr  band() throws RecognitionException, TokenStreamException {
		 DBMExpr r ;
		
		r=null;
		DBMExpr rs;
		
		r = equality();
		{
		for (;;) {
			if ((LA(1)==BAND)) {
				match(BAND);
				rs=equality();
				
				if(inputState.guessing == 0) {
				r = new DBMAnd(query, r, rs);
				}
				
			}
			else {
				break;
			}
			
		}
		}
		return r;
	}
	
	public final DBMExpr  equality() throws RecognitionException, TokenStreamException {
		 DBMExpr r ;
		
		r=null;
		DBMExpr rs;
		Token  t = null;
		
		r = relational();
		{
		for (;;) {
			// The range test relies on NOT_EQUAL and EQUAL being consecutive token numbers.
			if (((LA(1) >= NOT_EQUAL && LA(1) <= EQUAL))) {
				{
				// The operator token is kept so that its type can select the comparison in
				// DBMRelOp.
				if(inputState.guessing == 0) {
					t=LT(1);
				}
				{
				switch ( LA(1)) {
				case NOT_EQUAL:
				{
					match(NOT_EQUAL);
					break;
				}
				case EQUAL:
				{
					match(EQUAL);
					break;
				}
				default:
				{
					throw new NoViableAltException(LT(1), getFilename());
				}
				}
				}
				rs=relational();
				
				if(inputState.guessing == 0) {
				r = new DBMRelOp(query, t.getType(), r, rs);
				}
				
			}
			}
			else {
				break;
			}
			
		}
		}
		return r;
	}
	
	public final DBMExpr  relational() throws RecognitionException, TokenStreamException {
		 DBMExpr r ;
		
		r=null;
		DBMExpr rs;
		Token  t = null;
		
		r = additive();
		{
		for (;;) {
			// LT through GE are consecutive token numbers, so this range covers <, >, <= and >=.
			if (((LA(1) >= LT && LA(1) <= GE))) {
				{
				if(inputState.guessing == 0) {
					t=LT(1);
				}
				{
				switch ( LA(1)) {
				case LT:
				{
					match(LT);
					break;
				}
				case GT:
				{
					match(GT);
					break;
				}
				case LE:
				{
					match(LE);
					break;
				}
				case GE:
				{
					match(GE);
					break;
				}
				default:
				{
					throw new NoViableAltException(LT(1), getFilename());
				}
				}
				}
				rs=additive();
				
				if(inputState.guessing == 0) {
				r = new DBMRelOp(query, t.getType(), r, rs);
				}
				
			}
			}
			else {
				break;
			}
			
		}
		}
		return r;
	}
	
	/**
	 * Folds to the left: "a - b + c" becomes DBMMathOp(+, DBMMathOp(-, a, b), c), with the
	 * operator's token type passed in.
	 */
	public final DBMExpr  additive() throws RecognitionException, TokenStreamException {
		 DBMExpr r ;
		
		r=null;
		DBMExpr rs;
		Token  t = null;
		
		r = multiplicative();
		{
		for (;;) {
			if ((LA(1)==PLUS||LA(1)==MINUS)) {
				{
				if(inputState.guessing == 0) {
					t=LT(1);
				}
				{
				switch ( LA(1)) {
				case PLUS:
				{
					match(PLUS);
					break;
				}
				case MINUS:
				{
					match(MINUS);
					break;
				}
				default:
				{
					throw new NoViableAltException(LT(1), getFilename());
				}
				}
				}
				rs=multiplicative();
				
				if(inputState.guessing == 0) {
				r = new DBMMathOp(query, t.getType(), r, rs);
				}
				
			}
			}
			else {
				break;
			}
			
		}
		}
		return r;
	}
	
	public final DBMExpr  multiplicative() throws RecognitionException, TokenStreamException {
		 DBMExpr r ;
		
		r=null;
		DBMExpr rs;
		Token  t = null;
		
		r = unary();
		{
		for (;;) {
			if ((LA(1)==STAR||LA(1)==DIV)) {
				{
				if(inputState.guessing == 0) {
					t=LT(1);
				}
				{
				switch ( LA(1)) {
				case STAR:
				{
					match(STAR);
					break;
				}
				case DIV:
				{
					match(DIV);
					break;
				}
				default:
				{
					throw new NoViableAltException(LT(1), getFilename());
				}
				}
				}
				rs=unary();
				
				if(inputState.guessing == 0) {
				r = new DBMMathOp(query, t.getType(), r, rs);
				}
				
			}
			}
			else {
				break;
			}
			
		}
		}
		return r;
	}
	
	/**
	 * Unary plus returns its operand unchanged, while minus wraps it, so "--x" becomes
	 * DBMNegate(DBMNegate(x)).
	 */
	public final DBMExpr  unary() throws RecognitionException, TokenStreamException {
		 DBMExpr r ;
		
		r=null;
		
		switch ( LA(1)) {
		case PLUS:
		{
			match(PLUS);
			r=unary();
			break;
		}
		case MINUS:
		{
			match(MINUS);
			r=unary();
			
			if(inputState.guessing == 0) {
			r = new DBMNegate(query, r);
			}
			
			break;
		}
		case THIS:
		case TRUE:
		case FALSE:
		case NULL:
		case NUM_DOUBLE:
		case NUM_FLOAT:
		case NUM_INT:
		case NUM_LONG:
		case IDENT:
		case BNOT:
		case LNOT:
		case LPAREN:
		case STRING:
		case CHAR:
		{
			r=unaryNotPlusMinus();
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		return r;
	}
	
	public final DBMExpr  unaryNotPlusMinus() throws RecognitionException, TokenStreamException {
		 DBMExpr r ;
		
		r=null;
		Class type = null;
		
		switch ( LA(1)) {
		case BNOT:
		{
			match(BNOT);
			r=unary();
			
			// The operand is still parsed, and the error is raised only in a real parse, so a
			// trial parse that crosses ~ can still succeed or fail on syntax alone.
			if(inputState.guessing == 0) {
			throw new JDOException("Complement is not supported.");
			}
			
			break;
		}
		case LNOT:
		{
			match(LNOT);
			r=unary();
			
			if(inputState.guessing == 0) {
			r = new DBMNot(query, r);
			}
			
			break;
		}
		default:
			// Trial parse: it marks the input, tries ( type ) unary with actions off, then
			// rewinds. On success the tokens are parsed again as a cast, so "(int) x" gives
			// DBMCast(Integer.class, x); otherwise they are parsed as postfix.
			boolean synPredMatched58 = false;
			if (((LA(1)==LPAREN) && (_tokenSet_1.member(LA(2))))) {
				int _m58 = mark();
				synPredMatched58 = true;
				inputState.guessing++;
				try {
					{
					match(LPAREN);
					type();
					match(RPAREN);
					unary();
					}
				}
				catch (RecognitionException pe) {
					synPredMatched58 = false;
				}
				rewind(_m58);
// guessing is lowered only after the rewind, which restores the level of any enclosing trial
// parse.
inputState.guessing--;
			}
			if ( synPredMatched58 ) {
				match(LPAREN);
				type=type();
				match(RPAREN);
				r=unary();
				
				if(inputState.guessing == 0) {
				r = new DBMCast(query, type, r);
				}
				
			}
			else if ((_tokenSet_2.member(LA(1))) && (_tokenSet_3.member(LA(2)))) {
				r=postfix();
			}
			else {
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
			return r;
		}
		
	/**
	 * Member access after a primary. name(expr) supports startsWith and endsWith, name() supports
	 * isEmpty, and a bare name becomes a DBMField. For example, name.startsWith("A") yields
	 * DBMRelOp(STARTS_WITH, name, "A"). Any other method name throws a JDOException.
	 */
	public final DBMExpr  postfix() throws RecognitionException, TokenStreamException {
		 DBMExpr r ;
		
		r=null;
		Token  i = null;
		
		r = primary();
		{
		for (;;) {
			if ((LA(1)==DOT)) {
				match(DOT);
				i = LT(1);
				match(IDENT);
				
				// Two-token lookahead tells a call with an argument apart from an empty call.
				if(LA(1)==LPAREN && _tokenSet_0.member(LA(2))) {
					match(LPAREN);
					DBMExpr a = expr();
					match(RPAREN);
					
					if(inputState.guessing == 0) {
					if(i.getText().equals("startsWith"))
					r = new DBMRelOp(query, STARTS_WITH, r, a);
					else
					if(i.getText().equals("endsWith"))
					r = new DBMRelOp(query, ENDS_WITH, r, a);
					else
					throw new JDOException("Method "+i.getText()+" is not supported.");
					}
					
				}
				else if ((LA(1)==LPAREN) && (LA(2)==RPAREN)) {
					match(LPAREN);
					match(RPAREN);
					
					if(inputState.guessing == 0) {
					if(i.getText().equals("isEmpty"))
					r = new DBMIsEmpty(query, r);
					else
					throw new JDOException("Method "+i.getText()+" is not supported.");
					}
					
				}
				else if ((_tokenSet_4.member(LA(1)))) {
					
					
					// A bare name is accepted only when the next token is in _tokenSet_4;
					// otherwise the else branch throws.
					if(inputState.guessing == 0) {
					r = new DBMField(query, r, i.getText());
					}
					
				}
				else {
					throw new NoViableAltException(LT(1), getFilename());
				}
				
				
			}
			else {
				break;
			}
			
		}
		}
		return r;
	}
	
	public final DBMExpr  primary() throws RecognitionException, TokenStreamException {
		 DBMExpr r ;
		
		r=null;
		Token  i = null;
		
		switch ( LA(1)) {
		case THIS:
		{
			match(THIS);
			
			if(inputState.guessing == 0) {
			// this maps to one static instance instead of a new node.
			r = DBMThis.instance;
			}
			
			break;
		}
		case TRUE:
		case FALSE:
		case NULL:
		case NUM_DOUBLE:
		case NUM_FLOAT:
		case NUM_INT:
		case NUM_LONG:
		case STRING:
		case CHAR:
		{
			Object l = literal();
			
			if(inputState.guessing == 0) {
			r = new DBMConstant(query, l);
			}
			
			break;
		}
		case IDENT:
		{
			i = LT(1);
			match(IDENT);
			
			if(inputState.guessing == 0) {
			// Identifiers are resolved through the query, which holds the declared parameters and
			// variables.
			r = query.resolveVar(i.getText());
			}
			
			break;
		}
		case LPAREN:
		{
			match(LPAREN);
			r=expr();
			match(RPAREN);
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		return r;
	}
	
	/**
	 * Builds the Java value that primary wraps in a DBMConstant; the null keyword gives a constant
	 * holding null.
	 */
	public final Object  literal() throws RecognitionException, TokenStreamException {
		 Object  v ;
		
		v=null;
		Token  s = null;
		Token  c = null;
		Token  i = null;
		Token  l = null;
		Token  f = null;
		Token  d = null;
		
		switch ( LA(1)) {
		case TRUE:
		{
			match(TRUE);
			
			if(inputState.guessing == 0) {
			v = Boolean.TRUE;
			}
			
			break;
		}
		case FALSE:
		{
			match(FALSE);
			
			if(inputState.guessing == 0) {
			v = Boolean.FALSE;
			}
			
			break;
		}
		case NULL:
		{
			match(NULL);
			
			if(inputState.guessing == 0) {
			v = null;
			}
			
			break;
		}
		case STRING:
		{
			s = LT(1);
			match(STRING);
			
			if(inputState.guessing == 0) {
			v = s.getText();
			}
			
			break;
		}
		case CHAR:
		{
			c = LT(1);
			match(CHAR);
			
			if(inputState.guessing == 0) {
			// Keeps only the first character of the token text.
			v = new Character(c.getText().charAt(0));
			}
			
			break;
		}
		case NUM_INT:
		{
			i = LT(1);
			match(NUM_INT);
			
			if(inputState.guessing == 0) {
			// Integer.decode accepts hex and octal prefixes, so "0x1F" gives 31 and "010" gives 8.
			// An out-of-range value throws NumberFormatException, which is not an ANTLRException
			// and so is not caught by the parse methods.
			v = Integer.decode(i.getText());
			}
			
			break;
		}
		case NUM_LONG:
		{
			l = LT(1);
			match(NUM_LONG);
			
			if(inputState.guessing == 0) {
			v = Long.decode(l.getText());
			}
			
			break;
		}
		case NUM_FLOAT:
		{
			f = LT(1);
			match(NUM_FLOAT);
			
			if(inputState.guessing == 0) {
			v = Float.valueOf(f.getText());
			}
			
			break;
		}
		case NUM_DOUBLE:
		{
			d = LT(1);
			match(NUM_DOUBLE);
			
			if(inputState.guessing == 0) {
			v = Double.valueOf(d.getText());
			}
			
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		return v;
	}
	
	
	/**
	 * Indexed by token type to match DBMQueryTokenTypes and used in error messages; the
	 * constructors overwrite slot 1.
	 */
	public static final String[] _tokenNames = {
		"<0>",
		"EOF",
		"<2>",
		"NULL_TREE_LOOKAHEAD",
		"\"this\"",
		"\"true\"",
		"\"false\"",
		"\"null\"",
		"\"ascending\"",
		"\"descending\"",
		"NUM_DOUBLE",
		"NUM_FLOAT",
		"NUM_INT",
		"NUM_LONG",
		"DOT",
		"STARTS_WITH",
		"ENDS_WITH",
		"IS_EMPTY",
		";",
		"\"import\"",
		"IDENT",
		"*",
		"a comma",
		"||",
		"&&",
		"|",
		"&",
		"!=",
		"==",
		"<",
		">",
		"<=",
		">=",
		"+",
		"-",
		"/",
		"~",
		"!",
		"(",
		")",
		"\"boolean\"",
		"\"byte\"",
		"\"char\"",
		"\"short\"",
		"\"int\"",
		"\"float\"",
		"\"long\"",
		"\"double\"",
		"STRING",
		"CHAR",
		"VOCAB",
		"WS",
		"ESC",
		"HEX_DIGIT",
		"EXPONENT",
		"FLOAT_SUFFIX"
	};
	
	/**
	 * Each bit set is tested with member(tokenType) in the two-token lookahead checks above.
	 */
	private static final long[] mk_tokenSet_0() {
		long[] data = { 844931737337072L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_0 = new BitSet(mk_tokenSet_0());
	private static final long[] mk_tokenSet_1() {
		long[] data = { 280375466131456L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_1 = new BitSet(mk_tokenSet_1());
	private static final long[] mk_tokenSet_2() {
		long[] data = { 844699809103088L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_2 = new BitSet(mk_tokenSet_2());
	private static final long[] mk_tokenSet_3() {
		long[] data = { 845524436549618L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_3 = new BitSet(mk_tokenSet_3());
	private static final long[] mk_tokenSet_4() {
		long[] data = { 618469016322L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_4 = new BitSet(mk_tokenSet_4());
	
	}
