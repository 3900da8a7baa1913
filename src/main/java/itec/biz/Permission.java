/*
 * Marker interface extending the external permission contract with no members.
 */
package itec.biz;

public interface Permission extends com.torriza.vei.permission.Permission {
}
