/*
 * EXAMPLE CALLER of the registration client (com.torriza.registration.client.Registration), which
 * no class of the program creates: it does a caller's part and no more. It builds the client with
 * an OLogin and the program's build, icon and edition (Blue's default edition, Lite), asks
 * ensureActivation, and where activation does not pass tells the user the edition's
 * "registration failed" message and ends. It makes no key and no licence file.
 *
 * Run (README, "Registration client"):
 *   PROGRAMDATA=<folder> java -Durl.REGAUTH.url=http://localhost:<port>/registration/service/ \
 *        -Durl.ACL.url=http://localhost:<port>/usermanager/secure/acl \
 *        -cp target/classes:<build classpath> stubs/registration/ActivationExample.java
 */
import com.torriza.auth.OLogin;
import com.torriza.auth.OpenID;
import com.torriza.auth.UrlManager;
import com.torriza.registration.client.Registration;
import com.torriza.registration.client.RegistrationIF;

import itec.blue.Blue;
import itec.permissions.PermissionSet;
import itec.util.ApplicationPackage;
import itec.util.BluePackage;
import itec.util.BuildNumber;

import javax.swing.JOptionPane;

public class ActivationExample {

    public static void main(String[] args) throws Exception {
        UrlManager.init(OpenID.Environment.PROD, UrlManager.Application.NED);
        ApplicationPackage edition = new ApplicationPackage(BluePackage.SMX_LITE);
        OLogin login = new OLogin(OpenID.Environment.PROD, edition.icon.getImage(), edition.bluePackage, new PermissionSet(), UrlManager.Address.ACL);
        RegistrationIF registration = Registration.getInstance(BuildNumber.currentBuildNumber(Blue.class).toString(),
                edition.icon.getImage(), edition.bluePackage, login, false);
        if (!registration.ensureActivation(null)) {
            JOptionPane.showMessageDialog(null, edition.regFailedMsg, edition.productName, JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
        System.out.println("Activated");
        System.exit(0);
    }
}
