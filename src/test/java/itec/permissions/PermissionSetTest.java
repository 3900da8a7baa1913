/*
 * Loads an ACL of two roles from XML bytes into a PermissionSet and checks the access level it
 * gives each family, the acts it permits, and that clearing it removes all access.
 */
package itec.permissions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torriza.vei.permission.Access;
import com.torriza.vei.permission.Access.Family;

import itec.biz.dlb.ActType;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class PermissionSetTest {

    static final String ACL = "<root xmlns:ixb='urn:torriza.com:ixb'>"
        + "<Role ixb:pkg='itec.biz' name='Dealer'><permissions>"
        + "<DataPermission ixb:pkg='itec.biz.dlb' family='ENGINE' level='35'/>"
        + "<DataPermission ixb:pkg='itec.biz.dlb' family='ALL' level='25'/>"
        + "<ActPermission ixb:pkg='itec.biz.dlb' family='ENGINE'><actType><ActType ixb:pkg='itec.biz.dlb'>Program Test Bench</ActType></actType></ActPermission>"
        + "</permissions></Role>"
        + "<Role ixb:pkg='itec.biz' name='Plant'><permissions>"
        + "<DataPermission ixb:pkg='itec.biz.dlb' family='ENGINE' level='45'/>"
        + "</permissions></Role></root>";

    @Test
    public void accessLevelsDecidePermissions() {
        PermissionSet p = new PermissionSet();
        p.loadACL(ACL.getBytes(StandardCharsets.UTF_8));
        assertEquals(2, p.getRoles().size());
        // the best level of all roles; ALL stands for the families without their own level
        assertEquals(Access.PLANT, p.getLevel(Family.ENGINE));
        assertEquals(Access.FLEET, p.getLevel(Family.ESC));
        assertTrue(p.hasLevel(Access.PROGRAM_SUPPORT, Family.ENGINE));
        // ESC, at Dealer's ALL level, stays below PROGRAM_SUPPORT, while ENGINE reaches it.
        assertFalse(p.hasLevel(Access.PROGRAM_SUPPORT, Family.ESC));
        // acts count for their family only, and bring the acts they imply
        assertTrue(p.hasPermission(ActType.ProgramTest, Family.ENGINE));
        assertTrue(p.hasPermission(ActType.Program, Family.ENGINE));
        assertFalse(p.hasPermission(ActType.ProgramTest, Family.ESC));
        assertFalse(p.hasPermission(ActType.Erase, Family.ENGINE));
        // no ACL, no access
        p.clearPermissions();
        // After clearing, ENGINE falls to DISABLED even though both roles had set a level for it.
        assertEquals(Access.DISABLED, p.getLevel(Family.ENGINE));
        assertFalse(p.hasPermission(ActType.ProgramTest, Family.ENGINE));
    }
}
