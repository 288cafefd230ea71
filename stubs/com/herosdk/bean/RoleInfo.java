// Stand-in for the channel SDK's game role, as reported on pay and role calls.
package com.herosdk.bean;

public class RoleInfo {
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String vipLevel;
    private String partyName;
    private String roleCreateTime;
    private int balanceLevelOne;
    private int balanceLevelTwo;

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public void setRoleCreateTime(String roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public void setBalanceLevelOne(int balance) {
        this.balanceLevelOne = balance;
    }

    public void setBalanceLevelTwo(int balance) {
        this.balanceLevelTwo = balance;
    }

    @Override
    public String toString() {
        return "serverId=" + serverId + ", serverName=" + serverName + ", roleId=" + roleId + ", roleName="
                + roleName + ", roleLevel=" + roleLevel + ", vipLevel=" + vipLevel + ", partyName=" + partyName
                + ", roleCreateTime=" + roleCreateTime + ", balance=" + balanceLevelOne + "/" + balanceLevelTwo;
    }
}
