package com.aimiplay.sdk.base;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for the channel SDK's role report: keeps each value by its name for the log. */
public class AimiRoleData {
    private final Map<String, String> values = new LinkedHashMap<>();

    public void setRoleType(String roleType) { values.put("roleType", roleType); }
    public void setRoleCreateTime(String roleCreateTime) { values.put("roleCreateTime", roleCreateTime); }
    public void setRoleId(String roleId) { values.put("roleId", roleId); }
    public void setRoleName(String roleName) { values.put("roleName", roleName); }
    public void setServerId(String serverId) { values.put("serverId", serverId); }
    public void setServerName(String serverName) { values.put("serverName", serverName); }
    public void setLevel(String level) { values.put("level", level); }
    public void setZs(String zs) { values.put("zs", zs); }
    public void setVip(String vip) { values.put("vip", vip); }
    public void setPower(String power) { values.put("power", power); }
    public void setJob(String job) { values.put("job", job); }
    public void setJobID(String jobID) { values.put("jobID", jobID); }
    public void setSex(String sex) { values.put("sex", sex); }
    public void setBalance(String balance) { values.put("balance", balance); }
    public void setPartyId(String partyId) { values.put("partyId", partyId); }
    public void setPartyName(String partyName) { values.put("partyName", partyName); }
    public void setFriendList(String friendList) { values.put("friendList", friendList); }
    public void setPartyRoleId(String partyRoleId) { values.put("partyRoleId", partyRoleId); }
    public void setPartyRoleName(String partyRoleName) { values.put("partyRoleName", partyRoleName); }

    @Override
    public String toString() {
        return values.toString();
    }
}
