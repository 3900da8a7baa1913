/*
 * Defines a fixed set of permission act types as EnumeratedType constants, each with a persisted
 * index, a name, an optional localized description and an obsolete flag. Lookups by name or index
 * return null for unknown values instead of throwing, so ActPermission treats a stored index with
 * no match as having no act type. implies() decides whether holding one type grants another, and
 * ActPermission combines that with its family check.
 */
package itec.biz.dlb;

import com.torriza.vei.util.Resources;

import itec.util.EnumeratedType;
import itec.util.Messages;

public class ActType extends EnumeratedType {

	/**
	 * Must stay declared above the constants: static fields initialize in textual order, so the
	 * msg.msg calls in the constant initializers would otherwise run against a null msg.
	 */
	private static final Messages msg = Messages.getMessages( Resources.class );
   
   /**
    * ActPermission persists these indexes, so a constant's index must not change; index 14 is
    * skipped here and given to TestAnyRelease below.
    */
   public final static ActType 
       Program = new ActType(0,"Program",null, msg.msg("ActType.Program") ,false),
       ProgramTest = new ActType(1,"Program Test Bench", Program, msg.msg("ActType.ProgramTest"),false),
       Erase = new ActType(2,"Erase",null, msg.msg("ActType.Erase"),false),
       LoadSRecords = new ActType(3,"Load S-Records",null, msg.msg("ActType.LoadSRecords"),false),
       ReadMemory = new ActType(4,"Read Memory",null, msg.msg("ActType.ReadMemory"),false),
       Diagnose = new ActType(5,"Diagnose",null, msg.msg("ActType.Diagnose"),false),
       Edit = new ActType(6,"Edit",null, msg.msg("ActType.Edit"),false),
       SetSerial = new ActType(7,"Set Serial Number",null, msg.msg("ActType.SetSerial") ,false),
       ProgramOldVersion = new ActType(8,"Program Old Version",null, msg.msg("ActType.ProgramOldVersion"),false),
       ProgramMismatched = new ActType(9,"Program Mismatched Hardware",null, msg.msg("ActType.ProgramMismatched"),false),
       Activate = new ActType(10,"Activate",null, msg.msg("ActType.Activate"),false),
       SendHistory = new ActType(11,"Send Pending History",null, msg.msg("ActType.SendHistory") ,false),
       SetOdometer = new ActType(12,"Set Odometer",null, msg.msg("ActType.SetOdometer"),false),
       CustomLogic = new ActType(13,"Edit Advanced Logic",null, msg.msg("ActType.CustomLogic"),false),
	   RequestDatabase = new ActType(15,"Request Database Snapshot",null, msg.msg("ActType.RequestDatabase"),false),
	   ViewBinary = new ActType(16,"View Binary Configuration",null, msg.msg("ActType.ViewBinary"),false),
       GetHistory = new ActType(17,"Get History", null, msg.msg("ActType.GetHistory") ,false),
	   GetPreviousHistory = new ActType(18,"Get Previous History", null, msg.msg("ActType.GetPreviousHistory"),false),
	   Export = new ActType(19,"Export", null, msg.msg("ActType.Export"),false),
	   ChangeRoles = new ActType(20,"Change Roles", null, msg.msg("ActType.ChangeRoles"),false),
       FaultLog = new ActType(21,"Read Fault Log", null, msg.msg("ActType.FaultLog") ,false),
	   MapPins = new ActType(22,"Reassign Pins", null, msg.msg("ActType.MapPins"),false),
	   Administer = new ActType(23,"Administer Users", null, msg.msg("ActType.Administer"),false),
       ViewUsers = new ActType(24,"View Users",null, msg.msg("ActType.ViewUsers"),false),
	   GenerateOverride = new ActType(25,"Generate Override Password",null, msg.msg("ActType.GenerateOverride") ,false),
	   GenerateLicense = new ActType(26,"Generate License Key",null, msg.msg("ActType.GenerateLicense"),false),
       ViewTestReleases = new ActType(27,"View Test Releases",null ,msg.msg("ActType.ViewTestReleases"),false),
       ViewProprietary = new ActType(28,"View Proprietary Logic",null, msg.msg("ActType.ViewProprietary"),false),
	   BypassLoginTimeout = new ActType(29,"Bypass Login Timeout",null, msg.msg("ActType.BypassLoginTimeout"),false),
       System = new ActType(30,"System",null, msg.msg("ActType.System"),false),
	   SetPlantEffectivity = new ActType(31,"Select Plant for Effectivity", null, msg.msg("ActType.SetPlantEffectivity"),false),
	   SetEngineeringEffectivity = new ActType(32,"Select Engineering for Effectivity", null, msg.msg("ActType.SetEngineeringEffectivity"),false),
	   SetBuildDate = new ActType(33,"Set a Build Date for Effectivitiy", null, msg.msg("ActType.SetBuildDate"),false),
       TestLRelease = new ActType(34,"Test Locked Releases",null ,msg.msg("ActType.TestLRelease"),false);
   /**
    * The last argument marks it obsolete, so ActPermission.findAll leaves out permissions stored
    * with this type.
    */
   @Deprecated
   public final static ActType
       DecryptAndExportStc = new ActType(35,"Decrypt and export STC files",null ,msg.msg("ActType.DecryptAndExportStc"),true);
   /**
    * TestAnyRelease names TestLRelease as its implied type, so it must be declared after
    * TestLRelease; naming a static field in an initializer above its declaration is an illegal
    * forward reference.
    */
   public final static ActType
	   TestAnyRelease = new ActType(14,"Test Any Release", TestLRelease,	msg.msg("ActType.TestAnyRelease"),false),
	   ShowAllFeatures  = new ActType(36,"Show All Features",null, msg.msg("ActType.ShowAllFeatures"),false),
	   SetVin = new ActType(37,"Set VIN",null, msg.msg("ActType.SetVin") ,false),
	   ExecuteRecall = new ActType(38,"Execute Recall",null, msg.msg("ActType.ExecuteRecall"),false),
	   ExecuteCampaign = new ActType(39,"Execute Campaign",null, msg.msg("ActType.ExecuteCampaign"),false),
	   ApplyUnlockedEFix = new ActType(40,"Apply Unlocked EFixes",null, msg.msg("ActType.ApplyUnlockedEFix"),false),
	   BlueAccess = new ActType(41,"Blue Login",null, msg.msg("ActType.BlueAccess"),false);

	/**
	 * The one other type this type grants; null for most constants, set only for ProgramTest and
	 * TestAnyRelease.
	 */
	private ActType implied1;
	
	private String description;
	private boolean obsolete;
	
	/**
	 * Like the other shorter constructors, leaves description null and obsolete false; none of the
	 * constants here are built with them.
	 */
	protected ActType( int index, String name, ActType implied1 )
	{
		super( index, name );
		this.implied1 = implied1;
	}

	protected ActType( int index, String name, ActType implied1, String description, boolean obsolete )
	{
		super( index, name );
		this.implied1 = implied1;
		this.description = description;
		this.obsolete = obsolete;
	}
	
	protected ActType( int index, String name )
	{
		super( index, name );
	}

	protected ActType( int index, String name, String description )
	{
		super( index, name );
		this.description = description;
	}

	/**
	 * Any name EnumeratedType rejects with IllegalArgumentException becomes null, so callers must
	 * check for null; ActPermission.getActType depends on the index form doing the same.
	 */
	public static ActType valueOf( String name )
	{ 
		try { return EnumeratedType.valueOf(ActType.class, name ); 
		} catch ( IllegalArgumentException e ) { return null; }
	}

	public static ActType valueOf( int index )
	{ 
		try { return EnumeratedType.valueOf(ActType.class, index ); }
		catch ( IllegalArgumentException e ) { return null; }
		}

	/**
	 * Grants o when this is System, when o is this same type, or when o is this type's implied
	 * type; only one step is followed. Example: ProgramTest.implies(Program) is true through
	 * implied1, while Program.implies(ProgramTest) is false.
	 */
	public boolean implies( ActType o )
	{ return this == System || this == o || implied1 == o ; }
	
	public ActType getImplied()
	{ return implied1; }

	public String getDescription()
	{
		return (description);
	}
	
	/**
	 * True only for DecryptAndExportStc among the constants here.
	 */
	public boolean isObsolete() 
	{
		return obsolete;
	}
}
