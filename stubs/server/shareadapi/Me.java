// Stands in for the share_ad_api backend, which cannot be had. It is no part of the app.
package shareadapi;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import static shareadapi.Backend.*;

/** Me endpoints (all app/had-login/, the session's user): profile, password, sub-accounts, cover image, follows and fans, messages. */
class Me {
    static void register(Backend b) {
        String p = "app/had-login/";
        b.routes.put(p + "myuser/getUserandCompany", c -> {
            JsonObject u = c.user(), co = b.company(u), info = new JsonObject();
            for (String k : new String[]{"strUserinfoId", "strNickName", "strUserPhone", "strHeadImage", "strQRCode", "strRemark", "strCompanyId"})
                info.addProperty(k, str(u, k));
            for (String k : new String[]{"strCompanyName", "strCompanyAddress", "strCompanyTelphone"})
                info.addProperty(k, str(co, k));
            JsonObject o = new JsonObject();
            o.add("userinfo", info);
            o.addProperty("strImgRootPath", c.root);
            return o;
        });
        b.routes.put(p + "myuser/userUpdate", c -> {
            JsonObject u = c.user(), co = b.company(u);
            setPhone(b, u, c.s("struserphone"));
            if (!empty(c.s("strnickname"))) u.addProperty("strNickName", c.s("strnickname"));
            if (!empty(c.s("strheadimage"))) u.addProperty("strHeadImage", c.s("strheadimage"));
            if (!empty(c.s("strqrcode"))) u.addProperty("strQRCode", c.s("strqrcode"));
            if (co != null && !"4".equals(str(u, "strUserType"))) {
                if (!empty(c.s("strcompanyname"))) co.addProperty("strCompanyName", c.s("strcompanyname"));
                if (!empty(c.s("strcompanyaddress"))) co.addProperty("strCompanyAddress", c.s("strcompanyaddress"));
                if (!empty(c.s("strcompanytelphone"))) co.addProperty("strCompanyTelphone", c.s("strcompanytelphone"));
            }
            return "保存成功";
        });
        b.routes.put(p + "myuser/updatePassword", c -> {
            JsonObject u = c.user();
            check(str(u, "strPassword").equals(c.s("oldpwd")), "原密码错误");
            check(!empty(c.s("newpwd")), "请输入新密码");
            check(c.s("newpwd").equals(c.s("confirm")), "两次输入的密码不一致");
            u.addProperty("strPassword", c.s("newpwd"));
            return "密码修改成功";
        });

        b.routes.put(p + "myuser/selectList", c -> {
            JsonObject me = c.user();
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject u : b.users.values())
                if (isSub(me, u)) l.add(pick(u, "strUserinfoId", "strNickName", "strUserPhone"));
            return b.page(c, l, "userModel", false);
        });
        b.routes.put(p + "myuser/add", c -> {
            JsonObject me = c.user();
            check(!"4".equals(str(me, "strUserType")), "子账号不能管理账号");
            String phone = c.s("struserphone");
            check(!empty(phone) && b.user(phone) == null, "该手机号已注册");
            check(!empty(c.s("strpassword")), "请输入密码");
            b.useCode(phone, "Register", c.s("strcode"));
            JsonObject u = new JsonObject();
            u.addProperty("strUserinfoId", id());
            u.addProperty("strUserPhone", phone);
            u.addProperty("strPassword", c.s("strpassword"));
            u.addProperty("strNickName", c.s("strnickname"));
            u.addProperty("strUserType", "4");
            u.addProperty("iState", 0);
            u.addProperty("strCompanyId", str(me, "strCompanyId"));
            b.users.put(str(u, "strUserinfoId"), u);
            return "添加成功";
        });
        b.routes.put(p + "myuser/update", c -> {
            JsonObject u = sub(b, c);
            check(!empty(c.s("struserphone")), "请输入手机号");
            setPhone(b, u, c.s("struserphone"));
            if (!empty(c.s("strnickname"))) u.addProperty("strNickName", c.s("strnickname"));
            if (!empty(c.s("strpassword"))) u.addProperty("strPassword", c.s("strpassword"));
            return "修改成功";
        });
        b.routes.put(p + "myuser/deleteById", c -> {
            b.users.remove(str(sub(b, c), "strUserinfoId"));
            return "删除成功";
        });

        b.routes.put(p + "myuser/selectByStartImage", c -> {
            JsonObject co = b.company(c.user()), o = new JsonObject();
            o.add("compamy", pick(co, "strstartimage"));
            o.addProperty("strImgRootPath", c.root);
            return o;
        });
        b.routes.put(p + "myuser/updateByStartImage", c -> {
            check(!empty(c.s("strstartimage")), "请上传图片");
            company(b, c).addProperty("strstartimage", c.s("strstartimage"));
            return "保存成功";
        });
        b.routes.put(p + "myuser/deleteByStartImage", c -> {
            company(b, c).remove("strstartimage");
            return "删除成功";
        });

        b.routes.put(p + "attentionion/get/fansCount", c -> people(b, c, false).size());
        b.routes.put(p + "attentionion/get/guanzhuCount", c -> people(b, c, true).size());
        b.routes.put(p + "attentionion/get/guanzhu/list", c -> b.page(c, people(b, c, true), "dataList", true));
        b.routes.put(p + "attentionion/get/companys", c -> b.page(c, people(b, c, false), "dataList", true));

        b.routes.put(p + "push/selectCount", c -> (int) messages(b, c).stream().filter(m -> "0".equals(str(m, "isread"))).count());
        b.routes.put(p + "push/selectList", c -> b.page(c, messages(b, c), "inforModel", false));
        b.routes.put(p + "push/selectById", c -> {
            for (JsonObject m : messages(b, c))
                if (Objects.equals(str(m, "strpushid"), c.s("strpushid"))) {
                    b.read.add(str(c.user(), "strUserinfoId") + "|" + c.s("strpushid"));
                    m.addProperty("isread", "1");
                    return m;
                }
            throw new Fail(1, "消息不存在");
        });
        b.routes.put(p + "push/deleteToIds", c -> {
            for (String id : Objects.toString(c.s("strpushids"), "").split(","))
                b.deleted.add(str(c.user(), "strUserinfoId") + "|" + id.trim());
            return "删除成功";
        });
    }

    static JsonObject pick(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) o.addProperty(k, str(from, k));
        return o;
    }

    /** A new phone, if given, must be no one else's. */
    static void setPhone(Backend b, JsonObject u, String phone) {
        if (empty(phone) || phone.equals(str(u, "strUserPhone"))) return;
        check(b.user(phone) == null, "该手机号已注册");
        u.addProperty("strUserPhone", phone);
    }

    /** u is a sub-account (type "4") of me's company, and me is not one. */
    static boolean isSub(JsonObject me, JsonObject u) {
        return !"4".equals(str(me, "strUserType")) && "4".equals(str(u, "strUserType"))
                && Objects.equals(str(u, "strCompanyId"), str(me, "strCompanyId"));
    }

    static JsonObject sub(Backend b, Call c) {
        JsonObject u = b.users.get(c.s("struserinfoid"));
        check(u != null && isSub(c.user(), u), "无权操作该账号");
        return u;
    }

    static JsonObject company(Backend b, Call c) {
        JsonObject co = b.company(c.user());
        check(co != null, "公司信息不存在");
        return co;
    }

    /** The users I follow (following) or who follow me, as list rows. */
    static List<JsonObject> people(Backend b, Call c, boolean following) {
        String me = str(c.user(), "strUserinfoId");
        List<JsonObject> l = new ArrayList<>();
        for (String f : b.follows) {
            String[] ab = f.split("\\|");
            JsonObject u = b.users.get(following ? ab[1] : ab[0]);
            if (u == null || !(following ? ab[0] : ab[1]).equals(me)) continue;
            JsonObject r = new JsonObject();
            r.addProperty("struserinfoid", str(u, "strUserinfoId"));
            r.addProperty("strheadimage", str(u, "strHeadImage"));
            r.addProperty("strnickname", str(u, "strNickName"));
            r.addProperty("strcompanyname", str(b.company(u), "strCompanyName"));
            r.addProperty("isAttention", following || b.follows.contains(me + "|" + str(u, "strUserinfoId")));
            l.add(r);
        }
        return l;
    }

    /** The platform's messages not deleted by me, newest first, with my read mark. */
    static List<JsonObject> messages(Backend b, Call c) {
        String me = str(c.user(), "strUserinfoId");
        return b.objects("messages").stream().filter(m -> !b.deleted.contains(me + "|" + str(m, "strpushid")))
                .map(m -> { JsonObject r = m.deepCopy(); r.addProperty("isread", b.read.contains(me + "|" + str(m, "strpushid")) ? "1" : "0"); return r; })
                .sorted(Comparator.comparing((JsonObject m) -> str(m, "strcreatetime")).reversed()).collect(Collectors.toList());
    }
}
