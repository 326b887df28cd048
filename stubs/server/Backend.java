// Stand-in for the app's backend (stand-in server): answers one decoded request (a Msg: systemname,
// classname, methodname, paraList) from the store. Most service.method pairs are plain table work
// chosen by the method's verb (select/query/get... filter and page, insert/add/save... add a row,
// update/modify/set... merge into a row, delete/remove... remove rows); the rest is the backend's
// own logic that the app relies on: accounts and SMS codes, the chat server address, companies and
// their members at login, photo uploads, and pay orders, which stay unpaid.
package server;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class Backend {

    static final String ACCOUNTS = "userinfoWebService";
    static final String DEVICES = "userinfoWebService#deviceinfo";
    static final String COMPANIES = "companyWebService";
    static final String MEMBERS = "enterpriseMemberWebService";
    static final String STORES = "storeWebService";
    static final String UPLOADS = "secondUploadWebService";
    static final String PAY_ORDERS = "payOrder";
    static final String PAY_NOTICES = "weChatPayNoticeWebService";

    /**
     * The fields that single out a row of a service's table, as the app's callers identify them
     * when they change or delete one (a store by sid, a goods item by goodsid, a member by company
     * and user name ...); every other table uses "id".
     */
    private static final Map<String, List<String>> KEYS = new LinkedHashMap<>();

    static {
        KEYS.put(ACCOUNTS, List.of("username"));
        KEYS.put(COMPANIES, List.of("cid"));
        KEYS.put(MEMBERS, List.of("cid", "username"));
        KEYS.put("consumerWebService", List.of("cid", "username"));
        // a member's profile (修改资料) is hers alone: the form saves it with insertEmployee each time
        KEYS.put("employeeWebService", List.of("cid", "username"));
        KEYS.put(STORES, List.of("sid"));
        KEYS.put("depotWebService", List.of("did"));
        KEYS.put("enterpriseOrganizationWebService", List.of("eoid"));
        KEYS.put("goodsWebService", List.of("goodsid"));
        KEYS.put("rbGoodsWebService", List.of("goodsid"));
        KEYS.put("cardItemWebService", List.of("ctid"));
        // a store's VIP card is named by its card type (viptype), as the detail, edit and delete send it
        KEYS.put("vipWebService", List.of("cid", "sid", "viptype"));
        // a card type gets its viptype from the backend (新增会员卡 sends none)
        KEYS.put("vipWebService#viptype", List.of("viptype"));
        KEYS.put("storeRoomWebService", List.of("roomid"));
        KEYS.put("bespokeItemWebService", List.of("bicode"));
        KEYS.put("redBagsGoodsWebService", List.of("gcid"));
        KEYS.put("businessFactSetWebService", List.of("setid"));
        KEYS.put("actualContentWebService", List.of("acid"));
        // a training book gets its contentid from the backend (新建 sends none); its paper, exams and results join on it
        KEYS.put("trainContentsWebService", List.of("contentid"));
        KEYS.put(DEVICES, List.of("jid"));
        KEYS.put(PAY_ORDERS, List.of("out_trade_no"));
        // the robot's call names are saved as the whole list, each person by user name without an id
        KEYS.put("memberCallDetailWebService", List.of("member"));
        KEYS.put("consumerCallDetailWebService", List.of("consumer"));
        // a robot's 业务问题 gets its basisid from the backend (新建 sends none); 修改 and 删除 name it by that
        KEYS.put("robotBasisWebService", List.of("basisid"));
        // an article's reward rules are saved as its whole set, one rule per kind (sno)
        KEYS.put("rewardRulesWebService", List.of("articleid", "sno"));
        // a published article is named by its softid (its execution records carry it)
        KEYS.put("advertorialWebService", List.of("softid"));
        // role ids (rid, sent as id) are the company's own: 1 is the boss in every company
        KEYS.put("roleWebService", List.of("cid", "id"));
        // so are duty ids: a member's duty id is her rid
        KEYS.put("enterpriseDutyWebService", List.of("cid", "id"));
        // card item category ids are the company's own too: the card item form files every item under 1
        KEYS.put("cardItemAssortmentWebService", List.of("cid", "id"));
        // an attendance appeal is the one filed on a record: its person, day (appealtime), noons and types (a review sends no id)
        KEYS.put("robotAppealWebService", List.of("cid", "sid", "username", "appealtime", "noons", "types"));
    }

    /**
     * Methods that read or change the service's own rows under another name (a filter of them or
     * the same rows with more fields: customers by who follows them, a member's superiors ...).
     * Every other method whose name speaks of another kind of row has that kind's own table.
     */
    private static final Set<String> OWN_ROWS = new HashSet<>(Arrays.asList(
            "consumerWebService.selectConsumerBelong", "consumerWebService.selectNormalConsumer",
            "consumerWebService.selectMineNewConsumers", "consumerWebService.selectRedBagsConsumer",
            "consumerWebService.uploadConsumerPhoto", "consumerWebService.unionConsumerWx",
            "enterpriseMemberWebService.selectEnterpriseMemberHavntCombineFuns",
            "bespokeItemWebService.updateProgressStart", "bespokeItemWebService.updateProgressDone",
            "bespokeItemWebService.updateProgressDelayed", "bespokeItemWebService.selectBespokeItemsJoinServiceAccount",
            "bespokeItemWebService.selectBespokeItemsJoinComment",
            "cardItemWebService.selectACCardItem", "cardItemWebService.selectVOCardItem",
            "consumerAndCardWebService.selectConsumerAndCardRemainder", "consumerAndCardWebService.selectConsumerUnusedCard",
            "consumerTypeWebService.selectConsumerTypeCascade", "nursingWebService.selectNursingSid",
            "payToMeWebService.checkObjectIsExists", "payToMeWebService.getPayToMeStatus",
            "robotAutoSendMsgSetWebService.selectRobotAutoSendMsgSetHanding",
            "robotMemberFilterSetWebService.updateRobotMemberFilterSetValue",
            "weChatFunsWebService.selectMyWeChatFuns", "weChatFunsWebService.selectWeChatFunsConsumer",
            "advertorialExecuteWebService.selectAdvertorialExecuteCidSidSoftype",
            "advertorialReaderWebService.selectAdvertorialReaderSource", "memberWalletWebService.selectWalletMoney",
            "fissionDetailsWebService.selectAF", "fissionDetailsWebService.selectRF",
            "pcCustomerWebService.selectNearTjCustomer"));

    private enum Verb { SELECT, INSERT, UPDATE, DELETE }

    /** Method-name prefixes and what they do; longer prefixes first where one starts another. */
    private static final Object[][] VERBS = {
            {"batchupdate", Verb.UPDATE}, {"discollect", Verb.DELETE},
            {"selectt", Verb.SELECT}, {"selete", Verb.SELECT}, {"select", Verb.SELECT},
            {"query", Verb.SELECT}, {"get", Verb.SELECT}, {"find", Verb.SELECT}, {"load", Verb.SELECT},
            {"check", Verb.SELECT}, {"search", Verb.SELECT}, {"count", Verb.SELECT},
            {"insert", Verb.INSERT}, {"add", Verb.INSERT}, {"save", Verb.INSERT}, {"create", Verb.INSERT},
            {"register", Verb.INSERT}, {"collect", Verb.INSERT}, {"share", Verb.INSERT},
            {"push", Verb.INSERT}, {"withdraw", Verb.INSERT}, {"binding", Verb.INSERT}, {"bind", Verb.INSERT},
            {"updatet", Verb.UPDATE}, {"update", Verb.UPDATE}, {"modify", Verb.UPDATE}, {"edit", Verb.UPDATE},
            {"set", Verb.UPDATE}, {"upload", Verb.UPDATE}, {"distribute", Verb.UPDATE},
            {"transfer", Verb.UPDATE}, {"retrieve", Verb.UPDATE}, {"union", Verb.UPDATE},
            {"delete", Verb.DELETE}, {"remove", Verb.DELETE}, {"dismiss", Verb.DELETE},
    };

    /** One answer: {code, total, datas, message, firstMsg}; single answers datas as one object. */
    static final class Reply {
        final int code;
        final List<Object> datas;
        final int total;
        final String message;

        Reply(int code, List<Object> datas, int total, String message) {
            this.code = code;
            this.datas = datas;
            this.total = total;
            this.message = message;
        }

        static Reply ok(List<?> rows, int total) {
            return new Reply(1, new ArrayList<>(rows), total, "成功");
        }

        static Reply ok(List<?> rows) {
            return ok(rows, rows.size());
        }

        static Reply fail(String message) {
            return new Reply(0, new ArrayList<>(), 0, message);
        }

        Map<String, Object> toMap(boolean single) {
            Map<String, Object> map = new LinkedHashMap<>();
            map.put("code", code);
            map.put("total", total);
            map.put("message", message);
            // firstMsg: "1" when the answer holds something (Retrofit callers read it as "exists").
            map.put("firstMsg", total > 0 && !datas.isEmpty() ? "1" : "0");
            map.put("datas", single ? (datas.isEmpty() ? null : datas.get(0)) : datas);
            return map;
        }
    }

    final Store store;
    private final File dataDir;
    private final String xmppHost;
    private final int xmppPort;
    private final XmppAccounts xmpp;
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();

    Backend(Store store, File dataDir, String xmppHost, int xmppPort, XmppAccounts xmpp) {
        this.store = store;
        this.dataDir = dataDir;
        this.xmppHost = xmppHost;
        this.xmppPort = xmppPort;
        this.xmpp = xmpp;
    }

    /** Adds a row to a table with that table's key fields (a seeded row, e.g. a store or a member). */
    Map<String, Object> insert(String table, Map<String, Object> row) {
        return store.seed(table, row, keys(table));
    }

    String smsCode(String username) {
        return smsCodes.get(username);
    }

    void reset() {
        store.clear();
        smsCodes.clear();
    }

    /**
     * Answers one request. self is the host:port the app reached this server at; addresses handed
     * out (uploaded files, a company's work-circle host) are built on it.
     */
    Reply call(Map<String, Object> msg, String self) {
        Reply reply = answer(msg, self);
        String service = Store.text(msg.get("classname"));
        if (service.equals(ACCOUNTS) || service.equals("userWebService")) {
            // Account rows go out without their password; the chat server checks it at login.
            for (Object row : reply.datas) {
                if (row instanceof Map) {
                    ((Map<?, ?>) row).remove("password");
                }
            }
        }
        return reply;
    }

    private Reply answer(Map<String, Object> msg, String self) {
        String service = Store.text(msg.get("classname"));
        String method = Store.text(msg.get("methodname"));
        List<Map<String, Object>> paras = paras(msg);
        Map<String, Object> p = paras.isEmpty() ? new LinkedHashMap<>() : paras.get(0);
        switch (service + "." + method) {
            case "userShareNumsWebService.selectUserShareNums":
                return shareNums(p);
            case "storeWebService.selectStore":
                return customerNums(generic(service, method, paras, null, self), "sid", "sid");
            case "enterpriseMemberWebService.selectEnterpriseMemberByAid":
            case "enterpriseMemberWebService.selectEnterpriseMemberByAidWithEveryone":
            case "enterpriseMemberWebService.selectEnterpriseMemberByEoid":
                // a store's members with the company's own (duty 1 or 3: their eoid is the cid), as the boss's 员工团队
                // and the 审批人/授权员工 choosers expect
                if (!Store.text(p.get("eoid")).isEmpty()) {
                    p.put("eoid", p.get("eoid") + "," + p.get("cid"));
                }
                if (method.contains("ByAid")) {
                    return customerNums(holders(p), "belong", "username");
                }
                // fall through
            case "enterpriseMemberWebService.selectEnterpriseMemberByCid":
                return customerNums(generic(service, method, paras, null, self), "belong", "username");
            case "enterpriseMemberWebService.selectEnterpriseMemberSuperior": {
                // asked with her username: the member her row names as superior (AddEmployeeFragment stores his username)
                String superior = store.select(MEMBERS, only(p, "cid", "username")).rows.stream()
                        .map(r -> Store.text(r.get("superior"))).filter(s -> !s.isEmpty()).findFirst().orElse("");
                return customerNums(Reply.ok(superior.isEmpty() ? List.of()
                        : store.select(MEMBERS, only(p, "cid"), r -> superior.equals(Store.text(r.get("username")))).rows), "belong", "username");
            }
            case "enterpriseMemberWebService.selectEnterpriseMemberBranches": {
                // asked with her username as superior: the members whose superior she is; none where there are none
                String superior = Store.text(p.get("superior"));
                return customerNums(Reply.ok(superior.isEmpty() ? List.of()
                        : store.select(MEMBERS, only(p, "cid"), r -> superior.equals(Store.text(r.get("superior")))).rows), "belong", "username");
            }
            case "userinfoWebService.saveUser":
                return register(p);
            case "userinfoWebService.updateUser":
                return updateAccount(p);
            case "userinfoWebService.sendVarifyCode":
                return sendCode(p);
            case "userinfoWebService.getIpandPort":
                return chatAddress(p);
            case "userinfoWebService.queryUser":
                // "is this user name registered?": by user name alone (the bean also carries its
                // unset fields, e.g. logOff 0, which must not hide a logged-off account)
                return Reply.ok(store.select(ACCOUNTS, only(p, "username")).rows);
            case "advertorialSettingWebService.selectByAsid":
                // an article's sharing setting, by the article alone (the bean also sends its unset
                // numbers, as 0)
                return Reply.ok(store.select("advertorialSettingWebService", only(p, "articleid")).rows);
            case "userinfoWebService.selectDeviceInfo":
                return Reply.ok(store.select(DEVICES, only(p, "jid")).rows);
            case "userinfoWebService.uploadPhoto":
                return uploadPhoto(p, self);
            case "userWebService.queryAccountStatus":
                return accountStatus(p);
            case "userWebService.logOff":
                return logOff(p);
            case "companyWebService.registerCompany":
                return Reply.ok(List.of(headStore(registerCompany(p, self))));
            case "companyWebService.selectCompany":
                return selectCompany(p, self);
            case "consumerWebService.selectConsumerVipCard":
                // a customer's card is her own row, once it names a card type
                return Reply.ok(store.select("consumerWebService", only(p, "cid", "username"), r -> !Store.text(r.get("viptype")).isEmpty()).rows);
            case "enterpriseMemberWebService.selectEMemberUser":
                return memberInfo(p);
            case "memberPrenticeWebService.selectMemberPrentice":
                return prentices(p);
            case "aliPayWebService.userOrder":
            case "aliPayWebService.advertiserAlipayRecharge":
            case "weChatPayWebService.placeOrder":
                return Reply.ok(List.of(payOrder(service, method, p)));
            case "targetCoreWebService.insertTargetCore":
                return generic(service, method, rewardScheme(paras), null, self);
            case "redBagsBasicWebService.insertRedBagsBasic":
                return redBagAddress(generic(service, method, paras, null, self), self);
            case "storeRoomWebService.selectStoreRoom":
                return roomsWithBeds(generic(service, method, paras, null, self));
            case "productExplainWebService.selectProductExplain":
                return productNames(generic(service, method, paras, null, self));
            case "storeWebService.selectStoreSubordinate":
            case "storeWebService.selectStoresSuperior":
                return chainStores(method.endsWith("Subordinate"), Store.text(p.get("sid")));
            case "robotAttendanceWebService.selectRobotAttendance":
                return Store.text(p.get("username")).isEmpty() ? attendanceSummary(p) : withAppeals(generic(service, method, paras, null, self));
            case "robotSoundBasisWebService.selectRobotSoundBasis":
                return withCodes(generic(service, method, paras, null, self));
            case "robotAppealWebService.insertRobotAppeal":
                // an appeal filed waits for its review (status 2)
                p.put("status", "2");
                break;
            case "robotAppealWebService.selectRobotAppeal":
                // the look-up names the record's day as time; the appeal keeps it as appealtime
                p.put("appealtime", p.remove("time"));
                break;
            case "memberWalletWebService.withdrawAliPay":
            case "memberWalletWebService.withdrawWeChat":
                return withdraw(generic(service, method, paras, null, self), p, method.endsWith("WeChat"));
            case "memberWalletWebService.selectDetails":
                return walletDetails(p);
            case "memberWalletWebService.updateMemberWallet":
                // the balance is the server's own (the app sends money ""): an update keeps it
                p.remove("money");
                break;
            case "advertorialWebService.insertAdvertorial":
                // an article sent at once (activitime "0", SoftTalkActivity's now_send) is sent when it is published
                if ("0".equals(Store.text(p.get("activitime")))) {
                    p.put("activitime", java.time.LocalDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
                }
                break;
            case "advertorialExecuteWebService.selectAdvertorialExecuteCidSidSoftype": {
                // softype (PYQ, QQ, WB) asks for the rows whose platforms (softtype, comma-joined) include it
                String type = Store.text(p.get("softype"));
                Store.Page page = store.select(service, p, r -> Arrays.asList(Store.text(r.get("softtype")).split(",")).contains(type));
                // each row comes with its article's fields (title, activitime ...), as 我的软文 reads them
                for (Map<String, Object> row : page.rows) {
                    for (Map<String, Object> article : Store.text(row.get("softid")).isEmpty() ? List.<Map<String, Object>>of()
                            : store.select("advertorialWebService", only(row, "softid")).rows) {
                        article.forEach(row::putIfAbsent);
                    }
                }
                return Reply.ok(page.rows, page.total);
            }
            case "provincesWebService.selectProvinces":
                // prcode "0" asks for every province (with their cities and areas)
                if ("0".equals(Store.text(p.get("prcode")))) {
                    Map<String, Object> all = new LinkedHashMap<>(p);
                    all.remove("prcode");
                    return generic(service, method, List.of(all), null, self);
                }
                break;
            case "aliPayWebService.rechargeConfirm":
                return Store.text(p.get("out_trade_no")).isEmpty() ? Reply.ok(List.of())
                        : Reply.ok(store.select(PAY_ORDERS, only(p, "out_trade_no")).rows);
            case "redBagsBasicWebService.selectRedBagsCount":
                return redBagCounts(p);
            case "goodsWebService.selectAllGoodCardBySids":
                return storeGoodsCounts(p);
            case "trainTestResultWebService.selectTrainTestResultCount":
                // a person's or a book's results are the result rows themselves
                if (Store.text(p.get("username")).isEmpty() && Store.text(p.get("contentid")).isEmpty()) {
                    return trainResultCounts(p);
                }
                // fall through
            case "trainTestResultWebService.selectTrainTestResult":
                return resultBooks(generic(service, method, paras, null, self));
            case "roleWebService.selectRoleAndPerson":
                return rolesWithMembers(p);
            case "roleWebService.selectRole":
                return roleAuthorities(generic(service, method, paras, null, self));
            case "roleWebService.updateRole":
                // with an option it changes the role's members, not the role
                if (!Store.text(p.get("option")).isEmpty()) {
                    return roleMembers(p);
                }
                break;
            default:
                break;
        }
        if (service.equals(ACCOUNTS)) {
            return generic(service, method, paras, ACCOUNTS, self);
        }
        return generic(service, method, paras, null, self);
    }

    /**
     * memberPrenticeWebService.selectMemberPrentice: rows are apprentices named by their superior.
     * With a superior and totalfee 1/0, that superior's paid (totalfee above 0) or unpaid ones;
     * with a user name, one row: the user, the offer fees summed as prenticemoney, the apprentices.
     */
    private Reply prentices(Map<String, Object> p) {
        String superior = Store.text(p.get(p.containsKey("superior") ? "superior" : "username"));
        String fee = Store.text(p.get("totalfee"));
        List<Map<String, Object>> rows = store.select("memberPrenticeWebService", Map.of("superior", superior),
                r -> fee.isEmpty() || fee.equals("1") == (Double.parseDouble("0" + Store.text(r.get("totalfee"))) > 0)).rows;
        if (!fee.isEmpty()) {
            return Reply.ok(rows);
        }
        double money = 0;
        for (Map<String, Object> r : rows) {
            money += Double.parseDouble("0" + Store.text(r.get("offerfee")));
        }
        return Reply.ok(List.of(Map.of("username", superior, "prenticemoney", String.format(Locale.ROOT, "%.2f", money), "prentices", rows)));
    }

    /**
     * A withdrawal (noted as sent) takes its amount (WeChat's total_fee is in fen) from the wallet
     * named by mwid and adds it to the wallet's details as an expense.
     */
    private Reply withdraw(Reply sent, Map<String, Object> p, boolean weChat) {
        java.math.BigDecimal amount = new java.math.BigDecimal("0" + Store.text(p.get(weChat ? "total_fee" : "amount")))
                .movePointLeft(weChat ? 2 : 0);
        for (Map<String, Object> wallet : store.select("memberWalletWebService", only(p, "mwid")).rows) {
            Map<String, Object> change = new LinkedHashMap<>(only(wallet, "id"));
            change.put("money", new java.math.BigDecimal("0" + Store.text(wallet.get("money"))).subtract(amount)
                    .setScale(2, java.math.RoundingMode.HALF_UP).toPlainString());
            store.update("memberWalletWebService", change, keys("memberWalletWebService"));
        }
        Map<String, Object> detail = new LinkedHashMap<>(only(p, "mwid", "username"));
        detail.put("amount", "-" + amount.toPlainString());
        detail.put("subject", weChat ? "提现到微信" : "提现到支付宝");
        store.insert("memberWalletWebService#detail", detail, keys("memberWalletWebService#detail"));
        return sent;
    }

    /** memberWalletWebService.selectDetails: a wallet's details; amount "1" the income, "-1" the expenses. */
    private Reply walletDetails(Map<String, Object> p) {
        String sign = Store.text(p.get("amount"));
        Map<String, Object> filter = new LinkedHashMap<>(p);
        filter.remove("amount");
        Store.Page page = store.select("memberWalletWebService#detail", filter,
                r -> sign.isEmpty() || sign.startsWith("-") == Store.text(r.get("amount")).startsWith("-"));
        return Reply.ok(page.rows, page.total);
    }

    /** A target's reward scheme (its targetCore rows, one per duty) is named by one rewardsid: theirs, else a new one. */
    private List<Map<String, Object>> rewardScheme(List<Map<String, Object>> paras) {
        String id = "";
        for (Map<String, Object> para : paras) {
            id = id.isEmpty() ? Store.text(para.get("rewardsid")) : id;
        }
        id = id.isEmpty() ? store.newId() : id;
        for (Map<String, Object> para : paras) {
            para.put("rewardsid", id);
        }
        return paras;
    }

    /** A store's rooms come with their beds (the app reads them from the room's "beds"). */
    @SuppressWarnings("unchecked")
    private Reply roomsWithBeds(Reply rooms) {
        for (Object row : rooms.datas) {
            Map<String, Object> room = (Map<String, Object>) row;
            room.put("beds", store.select("storeRoomBedWebService", only(room, "roomid")).rows);
        }
        return rooms;
    }

    /** What the robot says of a product names it (gcname): the goods item or card item whose id is gcid. */
    @SuppressWarnings("unchecked")
    private Reply productNames(Reply explains) {
        for (Object row : explains.datas) {
            Map<String, Object> explain = (Map<String, Object>) row;
            String gcid = Store.text(explain.get("gcid"));
            List<Map<String, Object>> items = store.select("goodsWebService", Map.of("goodsid", gcid)).rows;
            if (items.isEmpty()) {
                items = store.select("cardItemWebService", Map.of("ctid", gcid)).rows;
            }
            if (!gcid.isEmpty() && !items.isEmpty()) {
                explain.put("gcname", items.get(0).get("name"));
            }
        }
        return explains;
    }

    /** A red bag sent to a customer gets its address, the page the app shares for taking it. */
    @SuppressWarnings("unchecked")
    private Reply redBagAddress(Reply reply, String self) {
        for (Object row : reply.datas) {
            Map<String, Object> bag = (Map<String, Object>) row;
            Map<String, Object> address = new LinkedHashMap<>();
            address.put("id", bag.get("id"));
            address.put("sendaddress", "http://" + self + "/redbag/" + bag.get("id"));
            bag.putAll(store.update("redBagsBasicWebService", address, keys("redBagsBasicWebService")).get(0));
        }
        return reply;
    }

    // ---- the generic store work ----

    private Reply generic(String service, String method, List<Map<String, Object>> paras, String table, String self) {
        Verb verb = Verb.SELECT;
        int prefix = 0;
        String lower = method.toLowerCase(Locale.ROOT);
        for (Object[] v : VERBS) {
            String word = (String) v[0];
            // a verb ends where the next word starts (selectTargetCore is select, not selectt)
            if (lower.startsWith(word) && (method.length() == word.length() || !Character.isLowerCase(method.charAt(word.length())))) {
                verb = (Verb) v[1];
                prefix = word.length();
                break;
            }
        }
        if (table == null) {
            table = OWN_ROWS.contains(service + "." + method) ? service : table(service, noun(method.substring(prefix)));
        }
        List<String> keys = keys(table);
        Map<String, Object> first = paras.isEmpty() ? new LinkedHashMap<>() : paras.get(0);
        List<Map<String, Object>> rows = new ArrayList<>();
        int total;
        switch (verb) {
            case SELECT: {
                Store.Page page = store.select(table, first);
                rows = page.rows;
                total = page.total;
                break;
            }
            case INSERT:
                for (Map<String, Object> para : paras) {
                    rows.add(store.insert(table, para, keys));
                }
                total = rows.size();
                break;
            case UPDATE:
                for (Map<String, Object> para : paras) {
                    rows.addAll(store.update(table, para, keys));
                }
                total = rows.size();
                break;
            default:
                for (Map<String, Object> para : paras) {
                    // a batch delete names its rows by comma-joined ids ("3,7", RoleManagerFragment)
                    for (String id : Store.text(para.get("id")).split(",")) {
                        para.replace("id", id);
                        rows.addAll(store.delete(table, para, keys));
                    }
                }
                total = rows.size();
                break;
        }
        if (table.equals(COMPANIES)) {
            for (Map<String, Object> row : rows) {
                addresses(row, self);
            }
        }
        return Reply.ok(rows, total);
    }

    /**
     * The table a method works on: the service's own, or "service#entity" when the method names
     * another kind of row (vipWebService keeps card types, discounts ... besides cards); such a
     * table has no rows until some are added to it (see OWN_ROWS for the methods that only name
     * the service's own rows otherwise).
     */
    private static String table(String service, String noun) {
        String base = service.replaceAll("(WebService|Service)$", "").toLowerCase(Locale.ROOT);
        if (base.endsWith("s")) {
            base = base.substring(0, base.length() - 1);
        }
        if (noun.isEmpty() || noun.equals(base)) {
            return service;
        }
        return service + "#" + noun;
    }

    /** The entity a method name speaks of, without its verb, "By..." part, batch/count words or plural. */
    private static String noun(String rest) {
        int by = rest.indexOf("By");
        if (by == 0) {
            rest = "";
        } else if (by > 0 && Character.isLowerCase(rest.charAt(by - 1))) {
            rest = rest.substring(0, by);
        }
        rest = rest.replaceAll("(Batch|Count|Total|All)$", "").toLowerCase(Locale.ROOT);
        if (rest.endsWith("s")) {
            rest = rest.substring(0, rest.length() - 1);
        }
        return rest;
    }

    private static List<String> keys(String table) {
        return KEYS.getOrDefault(table, List.of("id"));
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> paras(Map<String, Object> msg) {
        List<Map<String, Object>> out = new ArrayList<>();
        Object list = msg.get("paraList");
        if (list instanceof List) {
            flatten((List<Object>) list, out);
        } else {
            // Some Retrofit callers put the parameters beside the envelope fields.
            Map<String, Object> inline = new LinkedHashMap<>(msg);
            inline.keySet().removeAll(Arrays.asList("systemname", "classname", "methodname", "paraList"));
            if (!inline.isEmpty()) {
                out.add(inline);
            }
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    private static void flatten(List<Object> list, List<Map<String, Object>> out) {
        for (Object item : list) {
            if (item instanceof Map) {
                out.add((Map<String, Object>) item);
            } else if (item instanceof List) {
                flatten((List<Object>) item, out);
            } else if (item != null) {
                Map<String, Object> value = new LinkedHashMap<>();
                value.put("value", item);
                out.add(value);
            }
        }
    }

    private static Map<String, Object> only(Map<String, Object> p, String... names) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (String name : names) {
            if (p.get(name) != null) {
                out.put(name, p.get(name));
            }
        }
        return out;
    }

    // ---- accounts ----

    /**
     * userinfoWebService.saveUser: a new account. The user name must be free; a verification code
     * sent with it must be the one last sent to that user name. The chat account is made too.
     */
    Reply register(Map<String, Object> p) {
        String username = Store.text(p.get("username"));
        if (username.isEmpty()) {
            return Reply.fail("手机号不能为空");
        }
        if (!store.select(ACCOUNTS, only(p, "username")).rows.isEmpty()) {
            return Reply.fail("该手机号已注册");
        }
        String codeError = checkCode(p);
        if (codeError != null) {
            return Reply.fail(codeError);
        }
        Map<String, Object> values = new LinkedHashMap<>(p);
        values.remove("radomcode");
        Map<String, Object> row = store.insert(ACCOUNTS, values, keys(ACCOUNTS));
        String password = Store.text(p.get("password"));
        if (xmpp != null && !password.isEmpty()) {
            xmpp.register(username, password);
        }
        return Reply.ok(List.of(row));
    }

    /** userinfoWebService.updateUser: merges into the account; a new password goes to the chat account too. */
    private Reply updateAccount(Map<String, Object> p) {
        String username = Store.text(p.get("username"));
        if (username.isEmpty()) {
            return Reply.fail("手机号不能为空");
        }
        String codeError = checkCode(p);
        if (codeError != null) {
            return Reply.fail(codeError);
        }
        List<Map<String, Object>> before = store.select(ACCOUNTS, only(p, "username")).rows;
        String oldPassword = before.isEmpty() ? "" : Store.text(before.get(0).get("password"));
        Map<String, Object> values = new LinkedHashMap<>(p);
        values.remove("radomcode");
        List<Map<String, Object>> rows = store.update(ACCOUNTS, values, keys(ACCOUNTS));
        String password = Store.text(p.get("password"));
        if (xmpp != null && !rows.isEmpty() && !password.isEmpty() && !password.equals(oldPassword)) {
            if (before.isEmpty() || oldPassword.isEmpty()) {
                xmpp.register(username, password);
            } else {
                xmpp.changePassword(username, oldPassword, password);
            }
        }
        return Reply.ok(rows);
    }

    /** A code sent with a request must match the one last sent to that user name; it is used up then. */
    private String checkCode(Map<String, Object> p) {
        String given = Store.text(p.get("radomcode"));
        if (given.isEmpty()) {
            return null;
        }
        String username = Store.text(p.get("username"));
        String sent = smsCodes.get(username);
        if (sent == null || !sent.equals(given)) {
            return "验证码错误";
        }
        // the code stays valid until a new one is sent: registration sends it with saveUser and
        // again with the updateUser that stores the new account's avatar
        return null;
    }

    /** userinfoWebService.sendVarifyCode: a new six-digit code for the user name, kept here and sent back. */
    private Reply sendCode(Map<String, Object> p) {
        String username = Store.text(p.get("username"));
        if (username.isEmpty()) {
            return Reply.fail("手机号不能为空");
        }
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(username, code);
        System.err.println("[stand-in server] SMS code for " + username + ": " + code);
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("username", username);
        row.put("radomcode", code);
        return Reply.ok(List.of(row));
    }

    /** userinfoWebService.getIpandPort: the chat server's address; the asking device is noted for selectDeviceInfo. */
    private Reply chatAddress(Map<String, Object> p) {
        String jid = Store.text(p.get("jid"));
        if (!jid.isEmpty()) {
            Map<String, Object> device = only(p, "jid", "devicename", "deviceid");
            device.put("username", jid.contains("@") ? jid.substring(0, jid.indexOf('@')) : jid);
            store.insert(DEVICES, device, keys(DEVICES));
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("IpandPort", xmppHost + ":" + xmppPort);
        return Reply.ok(List.of(row));
    }

    /** userWebService.queryAccountStatus: the account, with logOff 0 unless it was logged off. */
    private Reply accountStatus(Map<String, Object> p) {
        if (Store.text(p.get("username")).isEmpty()) {
            return Reply.ok(List.of());
        }
        List<Map<String, Object>> rows = store.select(ACCOUNTS, only(p, "username")).rows;
        for (Map<String, Object> row : rows) {
            row.putIfAbsent("logOff", 0);
        }
        return Reply.ok(rows);
    }

    /** userWebService.logOff: marks the account logged off (logOff 1); later logins are refused by the app. */
    private Reply logOff(Map<String, Object> p) {
        String username = Store.text(p.get("username"));
        if (username.isEmpty() || store.select(ACCOUNTS, only(p, "username")).rows.isEmpty()) {
            return Reply.fail("账号不存在");
        }
        Map<String, Object> values = new LinkedHashMap<>();
        values.put("username", username);
        values.put("logOff", 1);
        return Reply.ok(store.update(ACCOUNTS, values, keys(ACCOUNTS)));
    }

    /** userinfoWebService.uploadPhoto: photo holds the picture as Base64; it is kept as a file and the account gets its address. */
    private Reply uploadPhoto(Map<String, Object> p, String self) {
        String username = Store.text(p.get("username"));
        if (username.isEmpty()) {
            return Reply.fail("手机号不能为空");
        }
        String photo = Store.text(p.get("photo"));
        byte[] picture = base64(photo);
        String url = photo;
        if (picture != null && picture.length > 0) {
            url = saveFile("photo", username + imageSuffix(picture), picture, self);
        }
        Map<String, Object> values = new LinkedHashMap<>();
        values.put("username", username);
        values.put("photo", url);
        values.put("miniphoto", url);
        return Reply.ok(store.update(ACCOUNTS, values, keys(ACCOUNTS)));
    }

    // ---- companies and members ----

    /** The standard duties by id (1 老板 ... 10 经纪人), as RoleUtil names them; a member's rid is her duty's id. */
    private static final String[] DUTIES = {"老板", "店主", "店长", "美容师", "导购", "收银员", "仓库管理员", "学徒", "普通员工", "经纪人"};

    /**
     * companyWebService.registerCompany: a new company with a new cid and its key on the video-call
     * service (selectAppImKey); its responsible person (else its creator) becomes a member with
     * role 1, the boss, which the company holds as its role 1 (老板) with every authority (roleauth
     * 9999); he holds duty 1 and is named as the account (else its byname). It holds the standard
     * duties 1-10 (DUTIES) and, beside role 1, roles 2-10 of the same ids and names, without
     * authorities. It holds card item category 1 (默认), a goods type (默认) and a few units
     * (customWebService rows of ideacode N, named by describes).
     */
    Map<String, Object> registerCompany(Map<String, Object> p, String self) {
        Map<String, Object> company = store.insert(COMPANIES, p, keys(COMPANIES));
        Map<String, Object> imKey = new LinkedHashMap<>(only(company, "cid"));
        imKey.put("appkey", "standin-" + company.get("cid"));
        imKey.put("token", Long.toHexString(random.nextLong()));
        store.insert(COMPANIES + "#appimkey", imKey, keys(COMPANIES + "#appimkey"));
        String boss = Store.text(company.get("responsible"));
        if (boss.isEmpty()) {
            boss = Store.text(company.get("creator"));
        }
        if (!boss.isEmpty()) {
            Map<String, Object> member = new LinkedHashMap<>();
            member.put("cid", company.get("cid"));
            member.put("username", boss);
            member.put("rid", "1");
            member.put("duties", "1");
            // the boss belongs to the company, not to a store, as the app files a duty-1 member
            member.put("eoid", company.get("cid"));
            List<Map<String, Object>> account = store.select(ACCOUNTS, Map.of("username", boss)).rows;
            if (!account.isEmpty()) {
                // an account registered by finger holds only its byname
                String name = Store.text(account.get(0).get("name"));
                member.put("name", name.isEmpty() ? account.get(0).get("byname") : name);
            }
            store.insert(MEMBERS, member, keys(MEMBERS));
            store.insert("roleWebService", Map.of("cid", company.get("cid"), "id", "1", "name", "老板", "users", boss,
                    "members", "1", "roleauth", "9999"), keys("roleWebService"));
        }
        for (int i = 0; i < DUTIES.length; i++) {
            Map<String, Object> duty = Map.of("cid", company.get("cid"), "id", String.valueOf(i + 1), "name", DUTIES[i]);
            store.insert("enterpriseDutyWebService", duty, keys("enterpriseDutyWebService"));
            if (i > 0) {
                store.insert("roleWebService", duty, keys("roleWebService"));
            }
        }
        store.insert("cardItemAssortmentWebService", Map.of("cid", company.get("cid"), "id", "1", "name", "默认"), keys("cardItemAssortmentWebService"));
        store.insert("goodsTypeWebService", Map.of("cid", company.get("cid"), "name", "默认"), keys("goodsTypeWebService"));
        for (String unit : new String[] {"个", "瓶", "盒", "支", "套"}) {
            store.insert("customWebService", Map.of("cid", company.get("cid"), "ideacode", "N", "describes", unit), keys("customWebService"));
        }
        return addresses(company, self);
    }

    /**
     * A company registered through the app gets its first store (named as the company, its boss as
     * manager): the app's screens take a boss to have at least one store.
     */
    private Map<String, Object> headStore(Map<String, Object> company) {
        Map<String, Object> store1 = new LinkedHashMap<>();
        for (String f : new String[] {"cid", "name", "address", "longitude", "latitude", "responsible"}) {
            if (company.get(f) != null) {
                store1.put(f, company.get(f));
            }
        }
        store1.put("manager", company.get("responsible"));
        store.insert(STORES, store1, keys(STORES));
        return company;
    }

    /**
     * companyWebService.selectCompany: with a user name, the companies that user belongs to (is a
     * member of, or created, or is responsible for); otherwise the companies matching the fields.
     */
    private Reply selectCompany(Map<String, Object> p, String self) {
        String username = Store.text(p.get("username"));
        Store.Page page;
        if (username.isEmpty()) {
            page = store.select(COMPANIES, p);
        } else {
            Set<String> cids = new HashSet<>();
            for (Map<String, Object> m : store.select(MEMBERS, Map.of("username", username)).rows) {
                cids.add(Store.text(m.get("cid")));
            }
            Map<String, Object> filter = new LinkedHashMap<>(p);
            filter.remove("username");
            page = store.select(COMPANIES, filter, c -> cids.contains(Store.text(c.get("cid")))
                    || username.equals(Store.text(c.get("creator")))
                    || username.equals(Store.text(c.get("responsible"))));
        }
        for (Map<String, Object> row : page.rows) {
            addresses(row, self);
            row.put("membernum", count(MEMBERS, Map.of("cid", Store.text(row.get("cid")))));
        }
        return Reply.ok(page.rows, page.total);
    }

    /**
     * A company's server addresses as the app uses them after choosing it: the work circle at this
     * server (wchost is host:port, since the app keeps only the host part; no wcsport, so plain
     * http) and the chat server from the settings.
     */
    private Map<String, Object> addresses(Map<String, Object> company, String self) {
        company.put("wchost", self);
        company.put("wcport", self.contains(":") ? self.substring(self.lastIndexOf(':') + 1) : "80");
        company.remove("wcsport");
        company.put("xmpphost", xmppHost);
        company.put("xmppport", String.valueOf(xmppPort));
        return company;
    }

    /**
     * enterpriseMemberWebService.selectEMemberUser: for each membership of the user in the company,
     * {member: the member row with its role's authorities (one per value of the role's roleauth)
     * and its duty's name, stores: the company's stores the user manages, store: the store the member belongs to}.
     */
    private Reply memberInfo(Map<String, Object> p) {
        String username = Store.text(p.get("username"));
        if (username.isEmpty()) {
            return Reply.ok(List.of());
        }
        List<Object> infos = new ArrayList<>();
        for (Map<String, Object> member : store.select(MEMBERS, only(p, "cid", "username")).rows) {
            String cid = Store.text(member.get("cid"));
            String rid = Store.text(member.get("rid"));
            List<Map<String, Object>> authorities = new ArrayList<>();
            for (Map<String, Object> role : store.select("roleWebService", Map.of("cid", cid), r -> rid.equals(Store.text(r.get("id")))).rows) {
                authorities.addAll(authorities(role));
            }
            member.put("authorities", authorities);
            customerNums(Reply.ok(List.of(member)), "belong", "username");
            List<Map<String, Object>> managed = store.select(STORES, Map.of("cid", cid), s -> {
                for (String f : new String[] {"manager", "managers", "responsible"}) {
                    if (Arrays.asList(Store.text(s.get(f)).split(",")).contains(username)) {
                        return true;
                    }
                }
                return false;
            }).rows;
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("member", member);
            info.put("stores", managed);
            customerNums(Reply.ok(managed), "sid", "sid");
            String own = Store.text(member.get("sid"));
            if (own.isEmpty()) {
                own = Store.text(member.get("eoid"));
            }
            if (!own.isEmpty()) {
                List<Map<String, Object>> store1 = store.select(STORES, Map.of("cid", cid, "sid", own)).rows;
                if (!store1.isEmpty()) {
                    customerNums(Reply.ok(store1), "sid", "sid");
                    info.put("store", store1.get(0));
                }
            }
            infos.add(info);
        }
        return Reply.ok(infos);
    }

    /**
     * The robot's attendance of a store without a user name: per person, their records (types 000
     * on time, 001 late, 002 early, 003 absent) counted, with the member's name.
     */
    private Reply attendanceSummary(Map<String, Object> p) {
        String[] counts = {"punctualnumber", "latenumber", "earlynumber", "staynumber"};
        Map<String, Map<String, Object>> people = new LinkedHashMap<>();
        for (Map<String, Object> r : store.select("robotAttendanceWebService", only(p, "cid", "sid")).rows) {
            String user = Store.text(r.get("username"));
            Map<String, Object> person = people.computeIfAbsent(user, u -> {
                Map<String, Object> m = new LinkedHashMap<>(only(r, "cid", "sid", "username"));
                for (String c : counts) {
                    m.put(c, "0");
                }
                List<Map<String, Object>> member = store.select("enterpriseMemberWebService", only(r, "cid", "username")).rows;
                m.put("name", member.isEmpty() ? u : member.get(0).get("name"));
                return m;
            });
            int type = Integer.parseInt("0" + Store.text(r.get("types")));
            if (type < counts.length) {
                person.put(counts[type], String.valueOf(Integer.parseInt(Store.text(person.get(counts[type]))) + 1));
            }
        }
        return Reply.ok(new ArrayList<>(people.values()));
    }

    /**
     * A person's attendance records, each with the appeal filed on it (same cid, sid, username, noons and types, its
     * appealtime the record's date) and its status: '' with none, else the appeal's (2 filed, 1 or 0 reviewed).
     */
    @SuppressWarnings("unchecked")
    private Reply withAppeals(Reply records) {
        for (Object row : records.datas) {
            Map<String, Object> record = (Map<String, Object>) row;
            Map<String, Object> of = only(record, "cid", "sid", "username", "noons", "types");
            of.put("appealtime", record.get("date"));
            List<Map<String, Object>> appeal = store.select("robotAppealWebService", of).rows;
            record.put("appeal", appeal.isEmpty() ? null : appeal.get(0));
            record.put("status", appeal.isEmpty() ? "" : Store.text(appeal.get(0).get("status")));
        }
        return records;
    }

    /** A robot's voice commands, each with its phrases (codes): the robotSoundCodeWebService rows of its cid, sid and basisid. */
    @SuppressWarnings("unchecked")
    private Reply withCodes(Reply commands) {
        for (Object row : commands.datas) {
            Map<String, Object> command = (Map<String, Object>) row;
            command.put("codes", store.select("robotSoundCodeWebService", only(command, "cid", "sid", "basisid")).rows);
        }
        return commands;
    }

    // ---- figures counted from the rows the app writes ----

    /**
     * redBagsBasicWebService.selectRedBagsCount: the red bags sent (the rows insertRedBagsBasic
     * stored) in the period. For a store (sid), one row per send, as its record lists it; otherwise
     * one row per store that sent: countid its sid, times the sends, amount the bags. recived and
     * used count the receive and used rows of those bags.
     */
    private Reply redBagCounts(Map<String, Object> p) {
        boolean perSend = !Store.text(p.get("sid")).isEmpty();
        String[] counts = {"times", "amount", "recived", "used"};
        Map<String, Map<String, Object>> out = new LinkedHashMap<>();
        for (Map<String, Object> bag : store.select("redBagsBasicWebService", p).rows) {
            String sid = Store.text(bag.get("sid"));
            Map<String, Object> row = out.computeIfAbsent(perSend ? Store.text(bag.get("id")) : sid, k -> {
                Map<String, Object> r = new LinkedHashMap<>(perSend ? bag : only(p, "cid", "sdate", "edate"));
                List<Map<String, Object>> named = store.select(STORES, Map.of("sid", sid)).rows;
                r.put("countid", sid);
                r.put("countname", named.isEmpty() ? "" : named.get(0).get("name"));
                if (perSend) {
                    r.put("sender", bag.get("sendphone"));
                    r.put("sdename", bag.get("sendpeople"));
                    r.put("recname", bag.get("consumername"));
                    r.put("sendtime", Store.text(bag.get("createtime")).replaceAll("\\.\\d+$", ""));
                }
                for (String f : counts) {
                    r.put(f, "0");
                }
                return r;
            });
            int[] add = {1, Integer.parseInt("0" + Store.text(bag.get("amount"))),
                    count("redBagsReceiveWebService", Map.of("rrbid", bag.get("id"))),
                    count("redBagsUsedWebService", Map.of("rbid", bag.get("id")))};
            for (int i = 0; i < counts.length; i++) {
                row.put(counts[i], String.valueOf(Integer.parseInt(Store.text(row.get(counts[i]))) + add[i]));
            }
        }
        return Reply.ok(new ArrayList<>(out.values()));
    }

    /**
     * goodsWebService.selectAllGoodCardBySids: for each store of sids (comma-joined), the number of
     * its goods, card items, VIP cards and red-bag goods.
     */
    private Reply storeGoodsCounts(Map<String, Object> p) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (String sid : Store.text(p.get("sids")).split("\\s*,\\s*")) {
            if (sid.isEmpty()) {
                continue;
            }
            Map<String, Object> row = new LinkedHashMap<>(only(p, "cid"));
            row.put("sid", sid);
            Map<String, Object> of = new LinkedHashMap<>(row);
            List<Map<String, Object>> named = store.select(STORES, Map.of("sid", sid)).rows;
            row.put("sname", named.isEmpty() ? "" : named.get(0).get("name"));
            row.put("goodtypecount", String.valueOf(count("goodsWebService", of)));
            row.put("cardtypecount", String.valueOf(count("cardItemWebService", of)));
            row.put("viptypencount", String.valueOf(count("vipWebService", of)));
            row.put("rbgoodscount", String.valueOf(count("rbGoodsWebService", of)));
            out.add(row);
        }
        return Reply.ok(out);
    }

    /**
     * trainTestResultWebService.selectTrainTestResultCount for a store: one row per book (contentid)
     * of the results its exams wrote: sumnumber all, adoptnumber passed (result 1), noadoptnumber
     * the others, repairnumber those taken again (flunkcount above 0); the book itself as tranin.
     */
    private Reply trainResultCounts(Map<String, Object> p) {
        Map<String, Map<String, Object>> books = new LinkedHashMap<>();
        for (Map<String, Object> result : store.select("trainTestResultWebService", only(p, "cid", "sid")).rows) {
            Map<String, Object> row = books.computeIfAbsent(Store.text(result.get("contentid")), id -> {
                Map<String, Object> r = new LinkedHashMap<>(only(result, "cid", "sid", "contentid"));
                List<Map<String, Object>> book = store.select("trainContentsWebService", only(result, "cid", "contentid")).rows;
                r.put("tranin", book.isEmpty() ? only(result, "contentid") : book.get(0));
                r.put("trainname", book.isEmpty() ? "" : book.get(0).get("title"));
                for (String f : new String[] {"sumnumber", "adoptnumber", "noadoptnumber", "repairnumber"}) {
                    r.put(f, "0");
                }
                return r;
            });
            for (String f : new String[] {"sumnumber", "1".equals(Store.text(result.get("result"))) ? "adoptnumber" : "noadoptnumber",
                    Integer.parseInt("0" + Store.text(result.get("flunkcount"))) > 0 ? "repairnumber" : null}) {
                if (f != null) {
                    row.put(f, String.valueOf(Integer.parseInt(Store.text(row.get(f))) + 1));
                }
            }
        }
        return Reply.ok(new ArrayList<>(books.values()));
    }

    /**
     * The members (as the filter picks them) who hold the authority aid: those whose aid holds it among its
     * comma-separated values (wechatauth for the WeChat robot's 9026 and 9027, where updatePersonRoleInfo
     * writes them), and those whose role holds every authority (roleauth 9999, as the boss's role 1).
     */
    private Reply holders(Map<String, Object> p) {
        String aid = Store.text(p.remove("aid")), field = Set.of("9026", "9027").contains(aid) ? "wechatauth" : "aid";
        Store.Page page = store.select(MEMBERS, p, m -> Arrays.asList(Store.text(m.get(field)).split(",")).contains(aid)
                || store.select("roleWebService", only(m, "cid"), r -> Store.text(m.get("rid")).equals(Store.text(r.get("id")))).rows.stream()
                        .anyMatch(r -> Arrays.asList(Store.text(r.get("roleauth")).split(",")).contains("9999")));
        return Reply.ok(page.rows, page.total);
    }

    /**
     * Training results (a person's, a book's, or one read by its dialogs), each with its book as tranin and its title as
     * trainname, as the counts give them, and with the name and duty name (dutsname) of the member who took it.
     */
    @SuppressWarnings("unchecked")
    private Reply resultBooks(Reply results) {
        for (Object row : results.datas) {
            Map<String, Object> result = (Map<String, Object>) row;
            List<Map<String, Object>> book = store.select("trainContentsWebService", only(result, "cid", "contentid")).rows;
            result.put("tranin", book.isEmpty() ? only(result, "contentid") : book.get(0));
            result.put("trainname", book.isEmpty() ? "" : book.get(0).get("title"));
            for (Object m : customerNums(Reply.ok(store.select(MEMBERS, only(result, "cid", "username")).rows), "belong", "username").datas) {
                result.put("name", ((Map<String, Object>) m).get("name"));
                result.put("dutsname", ((Map<String, Object>) m).get("dutiename"));
            }
        }
        return results;
    }

    /** roleWebService.selectRoleAndPerson: the company's roles, each with members, the number of members whose rid is its id. */
    private Reply rolesWithMembers(Map<String, Object> p) {
        Store.Page roles = store.select("roleWebService", p);
        for (Map<String, Object> role : roles.rows) {
            role.put("members", String.valueOf(count(MEMBERS, Map.of("cid", Store.text(role.get("cid")), "rid", Store.text(role.get("id"))))));
            role.put("authorities", authorities(role));
        }
        return Reply.ok(roles.rows, roles.total);
    }

    /** roleWebService.selectRole: the roles, each with its authorities. */
    @SuppressWarnings("unchecked")
    private Reply roleAuthorities(Reply roles) {
        for (Object row : roles.datas) {
            ((Map<String, Object>) row).put("authorities", authorities((Map<String, Object>) row));
        }
        return roles;
    }

    /** A role's authorities, one per value of its roleauth, as a member holding the role gets them. */
    private static List<Map<String, Object>> authorities(Map<String, Object> role) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (String value : Store.text(role.get("roleauth")).split(",")) {
            if (!value.isEmpty()) {
                out.add(Map.of("cid", Store.text(role.get("cid")), "rid", Store.text(role.get("id")), "value", value));
            }
        }
        return out;
    }

    /**
     * roleWebService.updateRole with an option: "A" puts the members named in users (comma-joined)
     * in the role (their rid becomes its id), "D" takes the named member out of it (no rid).
     */
    private Reply roleMembers(Map<String, Object> p) {
        List<Map<String, Object>> changed = new ArrayList<>();
        for (String user : Store.text(p.get("users")).split(",")) {
            if (!user.trim().isEmpty()) {
                Map<String, Object> member = new LinkedHashMap<>(only(p, "cid"));
                member.put("username", user.trim());
                member.put("rid", "A".equals(Store.text(p.get("option"))) ? Store.text(p.get("id")) : "");
                changed.addAll(store.update(MEMBERS, member, keys(MEMBERS)));
            }
        }
        return Reply.ok(changed);
    }

    /** The number of a table's rows whose fields hold all these values (a row without the field holds none). */
    private int count(String table, Map<String, Object> values) {
        return store.select(table, Map.of(), r -> values.entrySet().stream()
                .allMatch(e -> Store.text(e.getValue()).equals(Store.text(r.get(e.getKey()))))).total;
    }

    // ---- pay server ----

    /**
     * Chain stores: rows of "storeWebService#chain" {upsid, sid} tie a lower store to its upper one
     * (of any company). The lower stores of sid, or the upper store of sid, as store rows.
     */
    private Reply chainStores(boolean lower, String sid) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> link : store.select(STORES + "#chain", Map.of(lower ? "upsid" : "sid", sid)).rows) {
            out.addAll(store.select(STORES, Map.of("sid", Store.text(link.get(lower ? "sid" : "upsid")))).rows);
        }
        return Reply.ok(out);
    }

    /** A pay order: a new out_trade_no and the status unpaid; only {@link #markPaid} changes that. */
    private Map<String, Object> payOrder(String service, String method, Map<String, Object> p) {
        Map<String, Object> order = new LinkedHashMap<>(p);
        if (Store.text(order.get("out_trade_no")).isEmpty()) {
            order.put("out_trade_no", "T" + store.newId());
        }
        order.put("trade_status", "WAIT_BUYER_PAY");
        order.put("payservice", service + "." + method);
        return store.insert(PAY_ORDERS, order, keys(PAY_ORDERS));
    }

    /** For tests: the order was paid (Alipay's TRADE_SUCCESS and a WeChat Pay notice). */
    void markPaid(String outTradeNo) {
        Map<String, Object> paid = new LinkedHashMap<>();
        paid.put("out_trade_no", outTradeNo);
        paid.put("trade_status", "TRADE_SUCCESS");
        store.update(PAY_ORDERS, paid, keys(PAY_ORDERS));
        Map<String, Object> notice = new LinkedHashMap<>();
        notice.put("out_trade_no", outTradeNo);
        notice.put("return_code", "SUCCESS");
        notice.put("result_code", "SUCCESS");
        store.insert(PAY_NOTICES, notice, keys(PAY_NOTICES));
    }

    // ---- figures counted from the members' and customers' rows ----

    /**
     * userShareNumsWebService.selectUserShareNums: the user's row in the company (its freemembernum as
     * the app keeps it) with sharenum, the usersharing rows (insertUserSharing) naming the user as
     * master; a user with shares and no row yet gets one with no free accounts.
     */
    private Reply shareNums(Map<String, Object> p) {
        Map<String, Object> user = only(p, "cid", "username");
        int shares = count("userShareNumsWebService#usersharing", Map.of("cid", Store.text(p.get("cid")), "master", Store.text(p.get("username"))));
        List<Map<String, Object>> rows = store.select("userShareNumsWebService", user).rows;
        if (rows.isEmpty() && shares > 0) {
            user.put("freemembernum", "0");
            rows.add(user);
        }
        for (Map<String, Object> row : rows) {
            row.put("sharenum", String.valueOf(shares));
        }
        return Reply.ok(rows);
    }

    /**
     * Rows with their customernum: the company's customer rows (consumerWebService) whose field holds
     * the row's own value; a store's by sid, a member's, those she follows (belong), as
     * selectConsumerBelong lists them. Store rows also get their members: the company's member rows
     * whose eoid is the store, as 我's 员工团队 and the store picker read them. Member rows also get
     * their dutiename: the name of the company's duty whose id is their duties (the app sends only the id).
     */
    @SuppressWarnings("unchecked")
    private Reply customerNums(Reply rows, String field, String own) {
        for (Object row : rows.datas) {
            Map<String, Object> r = (Map<String, Object>) row;
            r.put("customernum", String.valueOf(count("consumerWebService", Map.of("cid", Store.text(r.get("cid")), field, Store.text(r.get(own))))));
            if (field.equals("sid")) {
                r.put("members", String.valueOf(count(MEMBERS, Map.of("cid", Store.text(r.get("cid")), "eoid", Store.text(r.get("sid"))))));
            } else {
                String cid = Store.text(r.get("cid")), duty = Store.text(r.get("duties"));
                for (Map<String, Object> d : store.select("enterpriseDutyWebService", Map.of(), t -> cid.equals(Store.text(t.get("cid"))) && duty.equals(Store.text(t.get("id")))).rows) {
                    r.put("dutiename", d.get("name"));
                }
            }
        }
        return rows;
    }

    // ---- files ----

    /**
     * An upload: each file is kept under the data folder and served back from /files/; the
     * addresses, ';'-joined, are the answer. Each file is noted (cid, md5, netpath) for
     * secondUploadWebService.selectSecondUpload, which lets the app skip uploading it again.
     */
    String upload(Map<String, String> fields, List<Multipart.FilePart> files, String self) {
        String cid = fields.getOrDefault("cid", "");
        StringBuilder urls = new StringBuilder();
        for (Multipart.FilePart file : files) {
            String name = file.fileName.isEmpty() ? file.field : file.fileName;
            name = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
            String url = saveFile("upload/" + (cid.isEmpty() ? "pub" : cid), name, file.data, self);
            String md5 = files.size() == 1 && fields.get("md5") != null ? fields.get("md5") : md5(file.data);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("cid", cid);
            row.put("md5", md5);
            row.put("netpath", url);
            if (fields.get("to") != null) {
                row.put("to", fields.get("to"));
            }
            store.insert(UPLOADS, row, keys(UPLOADS));
            if (urls.length() > 0) {
                urls.append(';');
            }
            urls.append(url);
        }
        return urls.toString();
    }

    File filesDir() {
        return new File(dataDir, "files");
    }

    private String saveFile(String folder, String name, byte[] data, String self) {
        String safe = name.replaceAll("[^A-Za-z0-9._-]", "_");
        if (safe.isEmpty() || safe.startsWith(".")) {
            safe = "file" + safe;
        }
        String stored = store.newId() + "-" + safe;
        File dir = new File(filesDir(), folder);
        dir.mkdirs();
        try {
            Files.write(new File(dir, stored).toPath(), data);
        } catch (IOException e) {
            throw new IllegalStateException("can't keep the upload: " + e.getMessage(), e);
        }
        return "http://" + self + "/files/" + folder + "/" + stored;
    }

    private static String imageSuffix(byte[] data) {
        if (data.length > 3 && (data[0] & 0xff) == 0x89 && data[1] == 'P') {
            return ".png";
        }
        if (data.length > 3 && data[0] == 'G' && data[1] == 'I') {
            return ".gif";
        }
        return ".jpg";
    }

    /** Lenient Base64: standard or URL-safe, with or without padding and line breaks; null if it isn't. */
    static byte[] base64(String text) {
        if (text == null) {
            return null;
        }
        String s = text.trim().replace(' ', '+').replaceAll("[\\r\\n\\t]", "");
        if (s.isEmpty() || !s.matches("[A-Za-z0-9+/_=-]+")) {
            return null;
        }
        s = s.replace('-', '+').replace('_', '/').replaceAll("=+$", "");
        while (s.length() % 4 != 0) {
            s += "=";
        }
        try {
            return Base64.getDecoder().decode(s);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    static String md5(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
