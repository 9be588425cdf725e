// Stands in for the share_ad_api backend, which cannot be had. It is no part of the app.
package shareadapi;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static shareadapi.Backend.*;

/** Home, article and care endpoints: banners, columns, brands, models, specs, article lists, collect, share, follow, publish. */
class Articles {
    static void register(Backend b) {
        b.routes.put("app/adpic/selectHomePageList", c -> {
            String type = c.s("strtype");
            List<JsonObject> ads = b.objects("banners").stream().filter(a -> Objects.equals(str(a, "strtype"), type)
                    && ("0".equals(type) || Objects.equals(str(a, "strrelevantid"), c.s("strrelevantid")))).collect(Collectors.toList());
            JsonObject o = new JsonObject();
            o.addProperty("iTotalrecords", ads.size());
            o.addProperty("strImgRootPath", c.root);
            o.add("adpicEntity", GSON.toJsonTree(ads));
            return o;
        });
        b.routes.put("app/column/selectList", c -> {
            JsonObject o = new JsonObject();
            o.addProperty("iTotalpage", 1);
            o.addProperty("iTotalrecords", b.list("columns").size());
            o.addProperty("strImgRootPath", c.root);
            o.add("columnModel", b.list("columns"));
            return o;
        });
        b.routes.put("app/brand/selectList", c -> b.page(c, b.objects("brands").stream()
                .filter(x -> !"1".equals(c.s("iishomepage")) || "1".equals(str(x, "iishomepage")))
                .sorted(Comparator.comparing(x -> str(x, "strspell"))).collect(Collectors.toList()), "brandList", false));
        b.routes.put("app/carmodel/selectList", c -> b.page(c, match(b.objects("models"), "strbrandid", c.s("strbrandid")), "carmodelList", false));
        b.routes.put("app/CarSpec/selectList", c -> b.page(c, match(b.objects("specs"), "strcarmodelid", c.s("strcarmodelid")), "CarSpecList", false));

        b.routes.put("app/manageinfor/selectByPageHome", c -> b.page(c, rows(b, a -> visible(a, c.s("strtype"))
                && (empty(c.s("strtitle")) || str(a, "strtitle").contains(c.s("strtitle")))
                && same(a, c, "strcolumnid") && same(a, c, "strbrandid") && same(a, c, "strcarmodelid")
                && same(a, c, "strcarspecid") && same(a, c, "struserinfoid")), "inforModel", false));
        // the home's latest news: platform articles, newest first; the caller takes -8 as the end
        b.routes.put("app/manageinfor/selectList", c -> b.page(c, rows(b, a -> visible(a, "1")), "inforModel", true));
        b.routes.put("app/manageinfor/selectByTop", c -> {
            List<JsonObject> l = rows(b, a -> visible(a, c.s("strtype")));
            l.sort(Comparator.comparingInt((JsonObject a) -> -a.get("ihitcount").getAsInt()).thenComparingInt(a -> -a.get("iforwarding").getAsInt()));
            return b.page(c, l.subList(0, Math.min(10, l.size())), "inforModel", false);
        });
        b.routes.put("app/had-login/manageinfor/mymanageinfor", c -> b.page(c,
                rows(b, a -> Objects.equals(str(a, "struserinfoid"), str(c.user(), "strUserinfoId"))), "inforModel", false));
        b.routes.put("app/had-login/library/selectList", c -> b.page(c,
                rows(b, a -> b.collects.contains(me(c) + "|" + str(a, "strinforid"))), "inforModel", true));

        b.routes.put("app/manageinfor/isCollection", c -> b.collects.contains(me(c) + "|" + c.s("strinforid")) ? "1" : "0");
        b.routes.put("app/manageinfor/collection", c -> {
            JsonObject a = article(b, c);
            String key = me(c) + "|" + str(a, "strinforid");
            boolean on = b.collects.add(key) || !b.collects.remove(key);
            a.addProperty("icollectiontimes", a.get("icollectiontimes").getAsInt() + (on ? 1 : -1));
            return on ? "收藏成功" : "已取消收藏";
        });
        b.routes.put("app/manageinfor/forward", c -> empty(str(c.user(), "strQRCode")) ? "0" : "1");
        b.routes.put("app/had-login/bottomad/selectListByok", c -> b.page(c, b.objects("bottomads"), "dataList", true));
        b.routes.put("app/had-login/library/getShareArticleInfo", c -> {
            JsonObject o = new JsonObject();
            o.addProperty("strImgRootPath", c.root);
            o.add("inforModel", row(b, article(b, c)));
            return o;
        });
        b.routes.put("app/had-login/sharerecord/add", c -> {
            JsonObject a = article(b, c), r = new JsonObject();
            r.addProperty("struserinfoid", me(c));
            r.addProperty("strinforid", str(a, "strinforid"));
            r.addProperty("strcreatetime", now());
            b.shares.add(r);
            a.addProperty("iforwarding", a.get("iforwarding").getAsInt() + 1);
            return "分享成功";
        });

        b.routes.put("app/had-login/attentionion/whether/attentionion", c -> b.follows.contains(me(c) + "|" + c.s("strAttentionObjectId")) ? 1 : 0);
        b.routes.put("app/had-login/attentionion/set/attentionion", c -> {
            String target = c.s("strAttentionObjectId");
            check(b.users.containsKey(target), "用户不存在");
            if ("1".equals(c.s("setType"))) b.follows.add(me(c) + "|" + target);
            else b.follows.remove(me(c) + "|" + target);
            return "1".equals(c.s("setType")) ? "关注成功" : "已取消关注";
        });
        b.routes.put("app/had-login/attentionion/get/infors", c -> b.page(c,
                rows(b, a -> b.follows.contains(me(c) + "|" + str(a, "struserinfoid"))), "dataList", true));

        b.routes.put("app/had-login/library/update", c -> {
            check(!empty(c.s("strtitle")), "请输入标题");
            JsonObject a = new JsonObject();
            for (String k : new String[]{"strtitle", "strinfo", "strcolumnid", "strbrandid", "strcarmodelid", "strcarspecid",
                    "shownickname", "showphone", "showcompanyname", "showcompanyaddress", "showcompanytelphone"})
                a.addProperty(k, c.s(k));
            a.addProperty("strinforid", id());
            a.addProperty("struserinfoid", me(c));
            a.addProperty("strtype", empty(c.s("strtype")) ? "0" : c.s("strtype"));
            a.addProperty("strcreatetime", now());
            a.addProperty("ihitcount", 0);
            a.addProperty("iforwarding", 0);
            a.addProperty("icollectiontimes", 0);
            b.articles.add(a);
            return "发布成功";
        });
    }

    static String me(Call c) { return str(c.user(), "strUserinfoId"); }

    /** "1" asks for platform articles (strtype "2" or "1"), "0" for library ones ("0" or "1"); no type asks for all. */
    static boolean visible(JsonObject a, String type) {
        String t = str(a, "strtype");
        return empty(type) || "1".equals(t) || t.equals("1".equals(type) ? "2" : "0");
    }

    /** An empty filter value matches every article. */
    static boolean same(JsonObject a, Call c, String k) { return empty(c.s(k)) || c.s(k).equals(str(a, k)); }

    static List<JsonObject> match(List<JsonObject> l, String k, String v) {
        return l.stream().filter(x -> Objects.equals(str(x, k), v)).collect(Collectors.toList());
    }

    static JsonObject article(Backend b, Call c) {
        for (JsonObject a : b.articles) if (Objects.equals(str(a, "strinforid"), c.s("strinforid"))) return a;
        throw new Fail(1, "文章不存在");
    }

    /** The articles that pass, newest first, as list rows. */
    static List<JsonObject> rows(Backend b, Predicate<JsonObject> p) {
        List<JsonObject> l = new ArrayList<>();
        for (int i = b.articles.size() - 1; i >= 0; i--) if (p.test(b.articles.get(i))) l.add(row(b, b.articles.get(i)));
        return l;
    }

    /** An article with its column's name and colour and its author's name and head image. */
    static JsonObject row(Backend b, JsonObject a) {
        JsonObject r = a.deepCopy(), u = b.users.get(str(a, "struserinfoid"));
        for (JsonObject col : match(b.objects("columns"), "strcolumnid", str(a, "strcolumnid"))) {
            r.addProperty("strcolumnname", str(col, "strcolumnname"));
            r.addProperty("strcolor", str(col, "strcolor"));
        }
        if (u != null) {
            r.addProperty("strnickname", str(u, "strNickName"));
            r.addProperty("strheadimage", str(u, "strHeadImage"));
        }
        return r;
    }
}
