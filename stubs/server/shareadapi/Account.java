// Stands in for the share_ad_api backend, which cannot be had. It is no part of the app.
package shareadapi;

import com.google.gson.JsonObject;

import java.util.Random;

import static shareadapi.Backend.*;

/** Account endpoints: version, SMS code, register, login, find password, company info, reapply, image upload. */
class Account {
    static void register(Backend b) {
        b.routes.put("app/version/get/max", c -> {
            JsonObject o = new JsonObject();
            o.add("data", b.seed.getAsJsonObject("version"));
            o.addProperty("strImgRootPath", c.root);
            return o;
        });
        b.routes.put("app/phone/sendcode", c -> {
            String phone = c.s("strUserPhone"), type = c.s("type");
            check(!empty(phone), "请输入手机号");
            if ("Register".equals(type)) check(b.user(phone) == null, "该手机号已注册");
            else check(b.user(phone) != null, "该手机号未注册");
            String code = String.format("%06d", new Random().nextInt(1000000));
            b.codes.put(phone + "|" + type, code);
            JsonObject o = new JsonObject();
            o.addProperty("strCode", code);
            o.addProperty("streExpireTime", now());
            return o;
        });
        b.routes.put("app/phone/register", c -> {
            String phone = c.s("strUserPhone");
            check(b.user(phone) == null, "该手机号已注册");
            b.useCode(phone, "Register", c.s("strCode"));
            JsonObject co = new JsonObject();
            co.addProperty("strCompanyId", id());
            setCompany(co, c);
            b.companies.put(str(co, "strCompanyId"), co);
            JsonObject u = new JsonObject();
            u.addProperty("strUserinfoId", id());
            u.addProperty("strUserPhone", phone);
            u.addProperty("strPassword", c.s("strPassword"));
            u.addProperty("strNickName", c.s("strnickname"));
            u.addProperty("strUserType", "2");
            u.addProperty("iState", -1);
            u.addProperty("strCompanyId", str(co, "strCompanyId"));
            b.users.put(str(u, "strUserinfoId"), u);
            JsonObject o = new JsonObject();
            o.addProperty("strUserinfoId", str(u, "strUserinfoId"));
            return o;
        });
        b.routes.put("app/phone/password/login", c -> {
            JsonObject u = b.user(c.s("strUserPhone"));
            check(u != null && str(u, "strPassword").equals(c.s("strPassword")), "手机号或密码错误");
            if (u.has("disabled") && u.get("disabled").getAsBoolean()) throw new Fail(100014, "账号已禁用");
            String sid = id();
            b.sessions.put(sid, str(u, "strUserinfoId"));
            JsonObject info = new JsonObject();
            for (String k : new String[]{"strUserinfoId", "strNickName", "strUserType", "strUserPhone", "strHeadImage", "iState", "strRemark"})
                if (u.has(k)) info.add(k, u.get(k));
            JsonObject o = new JsonObject();
            o.addProperty("session_id", sid);
            o.addProperty("strImgRootPath", c.root);
            o.add("userinfo", info);
            return o;
        });
        b.routes.put("app/forget/password", c -> {
            JsonObject u = b.user(c.s("struserphone"));
            check(u != null, "该手机号未注册");
            check(!empty(c.s("strpassword")), "请输入新密码");
            b.useCode(c.s("struserphone"), "Other", c.s("strCode"));
            u.addProperty("strPassword", c.s("strpassword"));
            return null;
        });
        b.routes.put("app/getusersCompanyInfo", c -> {
            JsonObject co = b.company(c.user()), info = new JsonObject();
            info.addProperty("strcompanyname", str(co, "strCompanyName"));
            info.addProperty("strcompanyaddress", str(co, "strCompanyAddress"));
            info.addProperty("strcompanytelphone", str(co, "strCompanyTelphone"));
            info.addProperty("strcompanylicence", str(co, "strcompanylicence"));
            JsonObject o = new JsonObject();
            if (co != null) o.add("companyInfo", info);
            o.addProperty("strImgRootPath", c.root);
            return o;
        });
        b.routes.put("app/reapply", c -> {
            JsonObject u = c.user(), co = b.company(u);
            check(co != null, "公司信息不存在");
            setCompany(co, c);
            u.addProperty("iState", -1);
            u.remove("strRemark");
            return "已提交审核";
        });
        b.routes.put("app/upload/image", c -> {
            check(c.raw.length > 0, "请选择图片");
            String path = "upload/" + id() + ".jpg";
            b.files.put(path, c.raw);
            JsonObject o = new JsonObject();
            o.addProperty("picPath", path);
            return o;
        });
    }

    /** Company fields as register and reapply send them. */
    private static void setCompany(JsonObject co, Call c) {
        for (String k : new String[]{"strCompanyName", "strCompanyAddress", "strCompanyTelphone", "strcompanylicence"})
            co.addProperty(k, c.s(k));
    }
}
