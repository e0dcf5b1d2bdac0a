package com.aimiplay.sdk.base;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for the channel SDK's order: keeps each value by its name for the log. */
public class AimiPayParams {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void setAmount(String amount) { values.put("amount", amount); }
    public void setCount(int count) { values.put("count", count); }
    public void setGameCount(int gameCount) { values.put("gameCount", gameCount); }
    public void setRatio(String ratio) { values.put("ratio", ratio); }
    public void setRoleid(String roleid) { values.put("roleid", roleid); }
    public void setRolename(String rolename) { values.put("rolename", rolename); }
    public void setServerid(String serverid) { values.put("serverid", serverid); }
    public void setServername(String servername) { values.put("servername", servername); }
    public void setProductid(String productid) { values.put("productid", productid); }
    public void setProductname(String productname) { values.put("productname", productname); }
    public void setProductDesc(String productDesc) { values.put("productDesc", productDesc); }
    public void setCurrencyName(String currencyName) { values.put("currencyName", currencyName); }
    public void setRemarks(String remarks) { values.put("remarks", remarks); }
    public void setVip(String vip) { values.put("vip", vip); }
    public void setLevel(String level) { values.put("level", level); }
    public void setBalance(String balance) { values.put("balance", balance); }
    public void setPartyName(String partyName) { values.put("partyName", partyName); }
    public void setPaytoken(String paytoken) { values.put("paytoken", paytoken); }
    public void setRoleCreateTime(String roleCreateTime) { values.put("roleCreateTime", roleCreateTime); }

    @Override
    public String toString() {
        return values.toString();
    }
}
