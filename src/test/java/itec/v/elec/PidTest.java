package itec.v.elec;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/**
 * A stored J1708 PID and its items: the item owns the link, so the PID keeps it set.
 */
public class PidTest {

    @Test
    public void addingAndRemovingAnItemSetsItsPid() {
        Pid pid = new Pid();
        PidItem item = new PidItem();
        pid.addPidItem(item);
        assertSame(pid, item.getPid());
        pid.removePidItem(item);
        assertNull(item.getPid());
    }
}
