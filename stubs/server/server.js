/*
 * Stand-in for the app's backend, which can't be had here. It is a small working replacement of
 * the HTTP API named by src/main/java/com/fenroro/course/network/IApi.java (Laravel-style JSON:
 * {data, meta: {current_page, last_page, per_page}, message}) and of the Laravel Echo broadcast
 * server that utils/SocketUtil talks to (socket.io on the same port).
 *
 * State lives in memory, seeded at start from seed.json (env SEED for another file). SMS codes are
 * not sent: each is appended to the outbox log (env OUTBOX, default ./outbox.log) as
 * "<cellphone> <code>". Listens on 127.0.0.1:PORT (env PORT, default 8990). URLs it hands out
 * (images, uploads, handouts, replays) are built from the request's Host header.
 *
 * Start: npm install && node server.js
 */
'use strict';
const http = require('http');
const fs = require('fs');
const path = require('path');
const crypto = require('crypto');
const zlib = require('zlib');
const { Server } = require('socket.io');

const PORT = Number(process.env.PORT) || 8990;
const OUTBOX = process.env.OUTBOX || path.join(__dirname, 'outbox.log');
const SEED = process.env.SEED || path.join(__dirname, 'seed.json');
const FILES = path.join(__dirname, 'files');
const MIN = 60000;
const DAY = 24 * 60 * MIN;
const CODE_TTL = 10 * MIN;

// ---------------------------------------------------------------- messages (en, zh-Hant, zh-Hans)
const TEXT = {
    unauth: ['Unauthenticated.', '登入已失效，請重新登入。', '登录已失效，请重新登录。'],
    forbidden: ['This action is unauthorized.', '您沒有權限執行此操作。', '您没有权限执行此操作。'],
    notFound: ['Not found.', '找不到資料。', '找不到数据。'],
    required: ['The :f field is required.', '請填寫 :f。', '请填写 :f。'],
    invalid: ['The :f is invalid.', ':f 格式不正確。', ':f 格式不正确。'],
    login: ['The account or password is incorrect.', '帳號或密碼錯誤。', '账号或密码错误。'],
    registered: ['This phone number is already registered.', '此手機號碼已註冊。', '此手机号码已注册。'],
    emailTaken: ['This e-mail is already in use.', '此電子郵件已被使用。', '此电子邮件已被使用。'],
    noAccount: ['No account uses this phone number.', '此手機號碼尚未註冊。', '此手机号码尚未注册。'],
    code: ['The verification code is incorrect or has expired.', '驗證碼錯誤或已過期。', '验证码错误或已过期。'],
    confirm: ['The password confirmation does not match.', '兩次輸入的密碼不一致。', '两次输入的密码不一致。'],
    short: ['The password must be at least 6 characters.', '密碼至少需要 6 個字元。', '密码至少需要 6 个字符。'],
    banned: ['You have been banned from this chat.', '您已被禁言。', '您已被禁言。'],
    notBanned: ['This student is not banned.', '此學生未被禁言。', '此学生未被禁言。'],
    ended: ['This class has ended.', '本堂課已結束。', '本堂课已结束。'],
    notStarted: ['This class has not started yet.', '本堂課尚未開始。', '本堂课尚未开始。'],
    image: ['The file must be an image.', '檔案必須是圖片。', '文件必须是图片。'],
    tooLong: ['The :f is too long.', ':f 太長。', ':f 太长。'],
    sent: ['The verification code has been sent.', '驗證碼已發送。', '验证码已发送。'],
    done: ['OK.', '完成。', '完成。'],
};

class HttpError extends Error {
    constructor(status, key, field) {
        super(key);
        this.status = status;
        this.key = key;
        this.field = field;
    }
}

function fail(status, key, field) {
    throw new HttpError(status, key, field);
}

function say(lang, key, field) {
    return (TEXT[key] || TEXT.notFound)[lang].replace(':f', field || '');
}

// 0 English, 1 Traditional, 2 Simplified: from the Accept-Language the app sends.
function langOf(header) {
    const h = String(header || '');
    if (/hant|tw|hk/i.test(h)) return 1;
    if (/hans|cn|^zh/i.test(h)) return 2;
    return 0;
}

// ---------------------------------------------------------------- time
const pad = (n) => String(n).padStart(2, '0');

// "yyyy-MM-dd HH:mm:ss" in the server's zone, or in tz when given.
function fmt(ms, tz) {
    if (ms == null) return null;
    const d = new Date(ms);
    if (!tz) {
        return `${d.getFullYear()}-${pad(d.getMonth() + 1)}-${pad(d.getDate())} ` +
            `${pad(d.getHours())}:${pad(d.getMinutes())}:${pad(d.getSeconds())}`;
    }
    const p = {};
    new Intl.DateTimeFormat('en-US', {
        timeZone: tz, hourCycle: 'h23', year: 'numeric', month: '2-digit', day: '2-digit',
        hour: '2-digit', minute: '2-digit', second: '2-digit',
    }).formatToParts(d).forEach((x) => { p[x.type] = x.value; });
    return `${p.year}-${p.month}-${p.day} ${p.hour}:${p.minute}:${p.second}`;
}

const T0 = Math.floor(Date.now() / MIN) * MIN;

// Seed times: a number is minutes from start-up, "D HH:MM" is day offset D at local HH:MM.
function when(spec) {
    if (typeof spec === 'number') return T0 + spec * MIN;
    const [d, hm] = String(spec).split(' ');
    const [h, m] = hm.split(':').map(Number);
    const t = new Date(T0);
    t.setDate(t.getDate() + Number(d));
    t.setHours(h, m, 0, 0);
    return t.getTime();
}

// ---------------------------------------------------------------- state
function hash(pw) {
    const salt = crypto.randomBytes(8).toString('hex');
    return salt + ':' + crypto.scryptSync(String(pw), salt, 32, { N: 1024 }).toString('hex');
}

function checkPassword(pw, stored) {
    const [salt, key] = stored.split(':');
    return crypto.timingSafeEqual(Buffer.from(key, 'hex'), crypto.scryptSync(String(pw), salt, 32, { N: 1024 }));
}

const seed = JSON.parse(fs.readFileSync(SEED, 'utf8'));
const db = {
    teachers: seed.teachers.map((t) => ({ ...t, password: hash(t.password), intros: t.intros || [] })),
    students: seed.students.map((s) => ({
        ...s, password: hash(s.password), points: s.points || 0,
        vip: s.vip_days === undefined ? null : { expires: s.vip_days === null ? null : T0 + s.vip_days * DAY },
    })),
    lessons: seed.lessons.map((l) => ({
        ...l, student_ids: l.student_ids || [], assistant_ids: l.assistant_ids || [], handouts: l.handouts || [],
        times: l.times.map((t) => {
            const start = when(t.start);
            return {
                id: t.id, lesson_id: l.id, start, end: start + t.minutes * MIN, ended: false, recording: null,
                review_seconds: t.review_seconds || null, limit: t.review_limit_minutes || 60,
            };
        }),
    })),
    sets: seed.course_sets || [],
    banners: seed.banners || [],
    agents: seed.agents || [],
    notifications: (seed.notifications || []).map((n) => ({ ...n, created: T0 - n.days_ago * DAY - n.id * MIN })),
};
const timesById = new Map();
db.lessons.forEach((l) => l.times.forEach((t) => timesById.set(t.id, t)));
const tokens = new Map();      // bearer token -> {type, id}
const codes = new Map();       // purpose:cellphone -> {code, token, expires}
const chats = new Map();       // lesson time id -> [message]
const bans = new Map();        // timeId:studentId -> ban
const rooms = new Map();       // lesson id -> Map(type:id -> chat room user)
const reviews = new Map();     // studentId:timeId -> first opened (ms)
const uploads = new Map();     // file name -> {data, type}
let chatSeq = 0;
(seed.reviews || []).forEach((r) => reviews.set(`${r.student_id}:${r.time_id}`, T0 + r.started * MIN));

const byId = (list, id) => list.find((x) => x.id === id);
const lessonOf = (t) => byId(db.lessons, t.lesson_id);
const isOver = (t) => t.ended || t.end <= Date.now();
const personal = (u) => (u.type === 'teacher' ? 'teachers.' : 'students.') + u.id;

function vipActive(s) {
    return s.vip && (s.vip.expires === null || s.vip.expires > Date.now());
}

function userOf(authorization) {
    const m = /^Bearer\s+(\S+)$/i.exec(String(authorization || ''));
    const u = m && tokens.get(m[1]);
    if (!u) return null;
    const rec = byId(u.type === 'teacher' ? db.teachers : db.students, u.id);
    return rec ? { type: u.type, id: u.id, rec } : null;
}

function canSee(u, l) {
    if (u.rec.is_test) return true;
    if (u.type === 'teacher') return l.teacher_id === u.id;
    return l.student_ids.includes(u.id) || l.assistant_ids.includes(u.id);
}

// ---------------------------------------------------------------- JSON views
const url = (c, p) => (p && !/^https?:/.test(p) ? c.base + p : p);

function localName(c, r) {
    return [r.name_en, r.name_hant, r.name][c.lang] || r.name;
}

function teacherView(c, t) {
    return {
        id: t.id, name: t.name, name_en: t.name_en, name_hant: t.name_hant, img: url(c, t.img),
        note: t.note || '', is_default_password: !!t.is_default_password, intros: t.intros,
    };
}

function studentView(c, s) {
    const card = s.id_card ? { front: url(c, s.id_card.front), back: url(c, s.id_card.back) } : null;
    return {
        id: s.id, name: s.name, email: s.email, cellphone: s.cellphone,
        vip: vipActive(s) ? { expired_at: s.vip.expires === null ? '' : fmt(s.vip.expires) } : null, id_card: card,
    };
}

function timeView(c, t) {
    return {
        id: t.id, start_at: fmt(t.start), end_at: fmt(t.end),
        review: t.review_seconds ? { url: `${c.base}/files/reviews/${t.id}.mp4`, seconds: t.review_seconds } : null,
    };
}

// times: 'open' keeps the times not yet over (earliest first), 'none' sends none, else all.
function courseView(c, l, times, detail) {
    const teacher = byId(db.teachers, l.teacher_id);
    const forTeacher = c.user && c.user.type === 'teacher';
    let list = [...l.times].sort((a, b) => a.start - b.start);
    if (times === 'open') list = list.filter((t) => !isOver(t));
    if (times === 'none') list = [];
    return {
        id: l.id, name: l.name, img: url(c, l.img), introduction: l.introduction || '', class_num: l.times.length,
        teacher: teacherView(c, teacher), times: list.map((t) => timeView(c, t)),
        handouts: detail ? l.handouts.map((h) => ({
            id: h.id, file_name: h.file_name, url: `${c.base}/files/handouts/${l.id}/${encodeURIComponent(h.file_name)}`,
        })) : [],
        target_name: forTeacher ? l.student_ids.map((id) => byId(db.students, id).name).join(', ') : localName(c, teacher),
        target_type: forTeacher ? 'student' : 'teacher',
        channel: l.channel, event: l.event, join_event: l.join_event, is_live: !!l.is_live,
    };
}

function senderOf(u) {
    const r = u.rec;
    if (u.type === 'teacher') return { type: 'teacher', name: r.name, name_en: r.name_en, name_hant: r.name_hant };
    let type = 'student';
    if (r.is_test) type = 'admin_student';
    else if (r.is_teacher) type = 'teacher_student';
    else if (vipActive(r)) type = 'vip_student';
    return { type, name: r.name, name_en: r.name, name_hant: r.name };
}

// Without c (a pushed copy) the sender name is the default one; the app localises it itself.
function messageView(c, m) {
    return {
        id: m.id, message: m.message, sender_id: m.sender_id, sender_type: m.sender.type,
        sender_name: c ? localName(c, m.sender) : m.sender.name, sender_name_en: m.sender.name_en,
        sender_name_hant: m.sender.name_hant, created_at: fmt(m.created), lesson_time_id: m.time_id,
    };
}

function replayView(c, s, t) {
    const opened = reviews.get(`${s.id}:${t.id}`);
    const remain = opened === undefined ? t.limit * 60 : Math.max(0, Math.floor((opened + t.limit * MIN - Date.now()) / 1000));
    return {
        id: t.id, lesson: courseView(c, lessonOf(t), 'none'), start_at: fmt(t.start),
        review_url: `${c.base}/files/reviews/${t.id}.mp4`, review_limit_minutes: t.limit,
        review_sts_token: opened === undefined ? null : crypto.randomBytes(12).toString('hex'),
        review_remain_seconds: remain, review_start_at: opened === undefined ? null : fmt(opened),
        review_end_at: opened === undefined ? null : fmt(opened + t.limit * MIN),
    };
}

// ---------------------------------------------------------------- input helpers
function need(body, ...fields) {
    for (const f of fields) {
        const v = body[f];
        if (v === undefined || v === null || String(v).trim() === '') fail(422, 'required', f);
    }
}

function intQuery(c, name, def, min, max) {
    const v = c.query.get(name);
    if (v === null || v === '') return def;
    if (!/^\d+$/.test(v) || Number(v) < min || Number(v) > (max || 1e9)) fail(422, 'invalid', name);
    return Number(v);
}

function boolQuery(c, name) {
    const v = c.query.get(name);
    if (v === null || v === '') return null;
    if (v === 'true' || v === '1') return true;
    if (v === 'false' || v === '0') return false;
    return fail(422, 'invalid', name);
}

function paged(c, list, per) {
    const page = intQuery(c, 'page', 1, 1);
    const perPage = intQuery(c, 'per_page', per || 10, 1, 100);
    const data = list.slice((page - 1) * perPage, page * perPage);
    return {
        data, meta: {
            current_page: page, last_page: Math.max(1, Math.ceil(list.length / perPage)), per_page: perPage,
            total: list.length, from: data.length ? (page - 1) * perPage + 1 : null,
            to: data.length ? (page - 1) * perPage + data.length : null,
        },
    };
}

function checkPhone(cellphone) {
    const m = /^\+(86|886)(\d+)$/.exec(String(cellphone));
    if (!m || !(m[1] === '86' ? /^1\d{10}$/ : /^9\d{8}$/).test(m[2])) fail(422, 'invalid', 'cellphone');
}

function checkPasswords(body) {
    need(body, 'password', 'password_confirmation');
    if (String(body.password).length < 6) fail(422, 'short', 'password');
    if (body.password !== body.password_confirmation) fail(422, 'confirm', 'password');
}

function checkEmail(email) {
    if (!/^[^@\s]+@[^@\s]+\.[^@\s]+$/.test(String(email))) fail(422, 'invalid', 'email');
}

// The lesson and its time from the path, checked against each other and against the caller.
function lessonTime(c, lessonKey, timeKey) {
    const l = byId(db.lessons, c.int(lessonKey));
    if (!l) fail(404, 'notFound');
    if (!canSee(c.user, l)) fail(403, 'forbidden');
    if (!timeKey) return { l };
    const t = l.times.find((x) => x.id === c.int(timeKey));
    if (!t) fail(404, 'notFound');
    return { l, t };
}

// ---------------------------------------------------------------- accounts
function broadcast(channel, event, payload) {
    io.to(channel).emit(event, channel, payload);
}

// Issues a fresh token; older tokens of the account stop working and are told to log out.
function login(type, rec) {
    const older = [...tokens].filter(([, u]) => u.type === type && u.id === rec.id).map(([t]) => t);
    const token = crypto.randomBytes(30).toString('hex');
    tokens.set(token, { type, id: rec.id });
    const channel = personal({ type, id: rec.id });
    older.forEach((t) => {
        tokens.delete(t);
        broadcast(channel, 'LogoutBroadcast', { token: t });
    });
    return { token, channel };
}

function tokenData(c, type, rec) {
    const { token, channel } = login(type, rec);
    return {
        app_id: seed.app_id, token: { access_token: token, token_type: 'Bearer' },
        student: type === 'student' ? studentView(c, rec) : null, teacher: type === 'teacher' ? teacherView(c, rec) : null,
        is_teacher: type === 'teacher' || !!rec.is_teacher, is_test: !!rec.is_test, channel,
        notification_topic: type === 'student' ? `student-${rec.id}` : null,
    };
}

function sendCode(purpose, cellphone) {
    const code = String(crypto.randomInt(0, 1000000)).padStart(6, '0');
    const token = crypto.randomBytes(16).toString('hex');
    codes.set(`${purpose}:${cellphone}`, { code, token, expires: Date.now() + CODE_TTL });
    fs.appendFileSync(OUTBOX, `${cellphone} ${code}\n`);
    return token;
}

function takeCode(purpose, cellphone, code, token) {
    const key = `${purpose}:${cellphone}`;
    const e = codes.get(key);
    if (!e || e.expires < Date.now() || e.code !== String(code) || (token !== undefined && e.token !== token)) {
        fail(422, 'code', 'verify_code');
    }
    codes.delete(key);
}

// ---------------------------------------------------------------- routes
const routes = [];

// auth: null = guest allowed, 'user', 'student', 'teacher', 'test' (a student in test mode).
function route(spec, auth, fn) {
    const [method, p] = spec.split(' ');
    const keys = [];
    const re = new RegExp('^/' + p.replace(/:(\w+)/g, (_, k) => { keys.push(k); return '([^/]+)'; }) + '$');
    routes.push({ method, re, keys, auth, fn });
}

route('POST api/students/login', null, (c) => {
    need(c.body, 'cellphone', 'password');
    const s = db.students.find((x) => x.cellphone === c.body.cellphone);
    if (!s || !checkPassword(c.body.password, s.password)) fail(422, 'login', 'password');
    return tokenData(c, 'student', s);
});

route('POST api/teachers/login', null, (c) => {
    need(c.body, 'email', 'password');
    const account = String(c.body.email).toLowerCase();
    const t = db.teachers.find((x) => x.email.toLowerCase() === account || x.email.split('@')[0] === account);
    if (!t || !checkPassword(c.body.password, t.password)) fail(422, 'login', 'password');
    return tokenData(c, 'teacher', t);
});

route('POST api/students/verifyCode', null, (c) => {
    need(c.body, 'cellphone');
    checkPhone(c.body.cellphone);
    if (db.students.some((s) => s.cellphone === c.body.cellphone)) fail(422, 'registered', 'cellphone');
    sendCode('register', c.body.cellphone);
    return { data: {}, message: say(c.lang, 'sent') };
});

route('POST api/students/forgot/verifyCode', null, (c) => {
    need(c.body, 'cellphone');
    checkPhone(c.body.cellphone);
    if (!db.students.some((s) => s.cellphone === c.body.cellphone)) fail(422, 'noAccount', 'cellphone');
    return { data: { token: sendCode('forgot', c.body.cellphone) }, message: say(c.lang, 'sent') };
});

route('POST api/students/regist', null, (c) => {
    const b = c.body;
    if (b.cellphone_info && b.cellphone && !String(b.cellphone).startsWith('+')) {
        b.cellphone = String(b.cellphone_info.country_code || '') + b.cellphone;
    }
    need(b, 'cellphone', 'verify_code', 'name', 'email');
    checkPhone(b.cellphone);
    checkEmail(b.email);
    checkPasswords(b);
    if (db.students.some((s) => s.cellphone === b.cellphone)) fail(422, 'registered', 'cellphone');
    if (db.students.some((s) => s.email === b.email)) fail(422, 'emailTaken', 'email');
    takeCode('register', b.cellphone, b.verify_code);
    const s = {
        id: Math.max(0, ...db.students.map((x) => x.id)) + 1, cellphone: b.cellphone, password: hash(b.password),
        name: String(b.name).trim(), email: b.email, points: 0, vip: null, id_card: null,
    };
    db.students.push(s);
    return tokenData(c, 'student', s);
});

route('POST api/students/password/reset', null, (c) => {
    need(c.body, 'cellphone', 'verify_code', 'token');
    checkPasswords(c.body);
    const s = db.students.find((x) => x.cellphone === c.body.cellphone);
    if (!s) fail(422, 'noAccount', 'cellphone');
    takeCode('forgot', s.cellphone, c.body.verify_code, c.body.token);
    s.password = hash(c.body.password);
    return { data: {}, message: say(c.lang, 'done') };
});

route('PUT api/students/current/password', 'student', (c) => {
    checkPasswords(c.body);
    c.user.rec.password = hash(c.body.password);
    return studentView(c, c.user.rec);
});

route('PUT api/teachers/current/password', 'teacher', (c) => {
    checkPasswords(c.body);
    c.user.rec.password = hash(c.body.password);
    c.user.rec.is_default_password = false;
    return teacherView(c, c.user.rec);
});

route('GET api/students/current', 'student', (c) => studentView(c, c.user.rec));

route('PUT api/students/current', 'student', (c) => {
    const s = c.user.rec;
    need(c.body, 'name', 'email');
    checkEmail(c.body.email);
    if (db.students.some((x) => x !== s && x.email === c.body.email)) fail(422, 'emailTaken', 'email');
    const card = c.body.id_card;
    if (card !== undefined && card !== null) {
        if (typeof card !== 'object') fail(422, 'invalid', 'id_card');
        const keep = (v) => (v === undefined || v === null || v === '' ? null : String(v));
        s.id_card = { front: keep(card.front), back: keep(card.back) };
    }
    s.name = String(c.body.name).trim();
    s.email = c.body.email;
    return studentView(c, s);
});

route('GET api/students/current/points', 'student', (c) => {
    const cellphone = c.query.get('cellphone');
    if (!cellphone) fail(422, 'required', 'cellphone');
    if (cellphone !== c.user.rec.cellphone) fail(422, 'invalid', 'cellphone');
    return { points: c.user.rec.points };
});

route('POST api/upload/images', 'user', (c) => {
    const part = (c.parts || []).find((p) => p.filename !== null && p.name === 'file');
    if (!part) fail(422, 'required', 'file');
    const d = part.data;
    const type = d[0] === 0xff && d[1] === 0xd8 ? 'jpg' : d.slice(0, 4).toString('hex') === '89504e47' ? 'png'
        : d.slice(0, 3).toString() === 'GIF' ? 'gif' : d.slice(8, 12).toString() === 'WEBP' ? 'webp' : null;
    if (!type) fail(422, 'image', 'file');
    const name = crypto.randomBytes(10).toString('hex') + '.' + type;
    uploads.set(name, { data: d, type: type === 'jpg' ? 'image/jpeg' : 'image/' + type });
    return { url: `${c.base}/uploads/${name}` };
});

route('GET api/common/versions/current', null, () => seed.versions);

route('GET api/common/banners', null, (c) => db.banners.map((b) => ({ id: b.id, img: url(c, b.img) })));

route('GET api/common/teachers', null, (c) => {
    const p = paged(c, db.teachers);
    p.data = p.data.map((t) => teacherView(c, t));
    return p;
});

route('GET api/common/notifications', 'user', (c) => {
    const list = [...db.notifications].sort((a, b) => b.created - a.created);
    const p = paged(c, list);
    p.data = p.data.map((n) => ({ id: n.id, content: n.content, is_read: !!n.is_read, created_at: fmt(n.created) }));
    return p;
});

route('GET api/common/agents', 'user', (c) => {
    const lat = Number(c.query.get('lat'));
    const lng = Number(c.query.get('lng'));
    if (!c.query.get('lat') || isNaN(lat) || Math.abs(lat) > 90) fail(422, 'invalid', 'lat');
    if (!c.query.get('lng') || isNaN(lng) || Math.abs(lng) > 180) fail(422, 'invalid', 'lng');
    const dist = (a) => (a.lat - lat) ** 2 + (a.lng - lng) ** 2;
    return [...db.agents].sort((a, b) => dist(a) - dist(b))
        .map((a) => ({ id: a.id, name: a.name, cellphone: a.cellphone, email: a.email, address: a.address }));
});

route('GET api/common/lessons/banners', 'user', (c) => db.lessons.filter((l) => l.banner).map((l) => courseView(c, l, 'open')));

function recent(c, all) {
    const assistant = boolQuery(c, 'assistant');
    const u = c.user;
    const mine = db.lessons.filter((l) => {
        if (all) return true;
        if (u.type === 'teacher') return l.teacher_id === u.id;
        return assistant ? l.assistant_ids.includes(u.id) : l.student_ids.includes(u.id);
    });
    const next = (l) => Math.min(...l.times.filter((t) => !isOver(t)).map((t) => t.start));
    const list = mine.filter((l) => l.times.some((t) => !isOver(t))).sort((a, b) => next(a) - next(b));
    const p = paged(c, list);
    p.data = p.data.map((l) => courseView(c, l, 'open'));
    return p;
}

route('GET api/common/lessons/recent', 'user', (c) => recent(c, false));
route('GET api/test/lessons/recent', 'test', (c) => recent(c, true));

// status 1 learning (started, not finished), 2 future (not started), 3 history (all over).
function byStatus(c, lessons) {
    const status = intQuery(c, 'status', null, 1, 3);
    const now = Date.now();
    const of = (l) => (l.times.every(isOver) ? 3 : l.times.every((t) => t.start > now && !t.ended) ? 2 : 1);
    return lessons.filter((l) => status === null || of(l) === status).map((l) => courseView(c, l, 'all'));
}

route('GET api/students/current/lessons', 'student', (c) => byStatus(c, db.lessons.filter((l) => l.student_ids.includes(c.user.id))));
route('GET api/teachers/current/lessons', 'teacher', (c) => byStatus(c, db.lessons.filter((l) => l.teacher_id === c.user.id)));

route('GET api/students/current/lessons/other', 'student', (c) => {
    const list = db.lessons.filter((l) => !l.student_ids.includes(c.user.id) && l.times.some((t) => !isOver(t)));
    const p = paged(c, list);
    p.data = p.data.map((l) => courseView(c, l, 'open'));
    return p;
});

route('GET api/students/current/products/sets', 'student', (c) => {
    const p = paged(c, db.sets);
    p.data = p.data.map((s) => ({
        id: s.id, name: s.name, img: url(c, s.img),
        times: s.time_ids.map((id) => timesById.get(id)).filter(Boolean)
            .map((t) => ({ ...timeView(c, t), lesson: courseView(c, lessonOf(t), 'none') })),
    }));
    return p;
});

route('GET api/common/lessons/:id', 'user', (c) => {
    const l = byId(db.lessons, c.int('id'));
    if (!l) fail(404, 'notFound');
    return courseView(c, l, 'all', true);
});

function calendar(c, all) {
    const month = c.int('month');
    const year = c.int('year');
    if (month < 1 || month > 12) fail(422, 'invalid', 'month');
    if (year < 1970 || year > 2100) fail(422, 'invalid', 'year');
    const tz = c.query.get('timezone') || undefined;
    try {
        fmt(0, tz);
    } catch (e) {
        fail(422, 'invalid', 'timezone');
    }
    const prefix = `${year}-${pad(month)}-`;
    const u = c.user;
    const out = [];
    db.lessons.filter((l) => all || (u.type === 'teacher' ? l.teacher_id === u.id
        : l.student_ids.includes(u.id) || l.assistant_ids.includes(u.id))).forEach((l) => l.times.forEach((t) => {
        const start = fmt(t.start, tz);
        if (!start.startsWith(prefix)) return;
        out.push({
            id: l.id, lesson_time_id: t.id, name: l.name, img: url(c, l.img), start_at: start, end_at: fmt(t.end, tz),
            teacher: teacherView(c, byId(db.teachers, l.teacher_id)), channel: l.channel, event: l.event,
            join_event: l.join_event, is_live: !!l.is_live,
        });
    }));
    return out.sort((a, b) => (a.start_at < b.start_at ? -1 : 1));
}

route('GET api/common/calendar/:month/:year', 'user', (c) => calendar(c, false));
route('GET api/test/calendar/:month/:year', 'test', (c) => calendar(c, true));

function rtcToken(c) {
    const { l, t } = lessonTime(c, 'id', 'timeId');
    if (isOver(t)) fail(422, 'ended');
    if (t.start - 30 * MIN > Date.now()) fail(422, 'notStarted');
    return {
        app_id: seed.app_id, rtc_token: crypto.randomBytes(24).toString('hex'), channel: `rtc-lesson-${l.id}-${t.id}`,
        now: fmt(Date.now()), start_at: fmt(t.start), end_at: fmt(t.end), show_num: l.show_num || 0,
    };
}

route('POST api/common/lessons/:id/times/:timeId/token', 'user', rtcToken);
route('POST api/test/lessons/:id/times/:timeId/token', 'test', rtcToken);

function join(c) {
    const { l } = lessonTime(c, 'id');
    const uid = c.body.uid;
    if (!Number.isInteger(uid)) fail(422, 'invalid', 'uid');
    const r = c.user.rec;
    const names = c.user.type === 'teacher' ? r : { name: r.name, name_en: r.name, name_hant: r.name };
    const user = { id: r.id, uid, type: c.user.type, name: names.name, name_en: names.name_en, name_hant: names.name_hant };
    if (!rooms.has(l.id)) rooms.set(l.id, new Map());
    rooms.get(l.id).set(`${c.user.type}:${r.id}`, user);
    broadcast('presence-' + l.channel, l.join_event, user);
    return user;
}

route('POST api/common/lessons/:id/join', 'user', join);
route('POST api/test/lessons/:id/join', 'test', join);

route('GET api/common/lessons/:id/chatroom', 'user', (c) => {
    const { l } = lessonTime(c, 'id');
    return [...(rooms.get(l.id) || new Map()).values()];
});

route('PUT api/teachers/current/lessons/:lessonId/times/:timeId/end', 'teacher', (c) => {
    const { l, t } = lessonTime(c, 'lessonId', 'timeId');
    if (l.teacher_id !== c.user.id) fail(403, 'forbidden');
    if (!t.ended) {
        t.ended = true;
        broadcast('presence-' + l.channel, 'EndBroadcast', {});
    }
    return timeView(c, t);
});

function listChats(c) {
    const { t } = lessonTime(c, 'id', 'timeId');
    const list = (chats.get(t.id) || []).filter((m) => !m.disabled).reverse();
    const p = paged(c, list, 20);
    p.data = p.data.map((m) => messageView(c, m));
    return p;
}

function sendChat(c) {
    const { l, t } = lessonTime(c, 'id', 'timeId');
    need(c.body, 'message');
    const text = String(c.body.message).trim();
    if (text.length > 500) fail(422, 'tooLong', 'message');
    if (c.user.type === 'student' && bans.has(`${t.id}:${c.user.id}`)) fail(403, 'banned');
    if (isOver(t)) fail(422, 'ended');
    const m = {
        id: ++chatSeq, time_id: t.id, sender_id: c.user.id, sender: senderOf(c.user), message: text,
        created: Date.now(), disabled: false,
    };
    if (!chats.has(t.id)) chats.set(t.id, []);
    chats.get(t.id).push(m);
    // Pushed a moment after the reply is written, as a queued broadcast is, so the sender knows the id before its copy arrives.
    c.after = () => broadcast('presence-' + l.channel, l.event, messageView(null, m));
    return messageView(c, m);
}

route('GET api/common/lessons/:id/times/:timeId/chats', 'user', listChats);
route('GET api/test/lessons/:id/times/:timeId/chats', 'test', listChats);
route('POST api/common/lessons/:id/times/:timeId/chats', 'user', sendChat);
route('POST api/test/lessons/:id/times/:timeId/chats', 'test', sendChat);

route('PATCH api/test/chats/:chatId/disable', 'test', (c) => {
    const id = c.int('chatId');
    const m = [].concat(...chats.values()).find((x) => x.id === id);
    if (!m) fail(404, 'notFound');
    m.disabled = true;
    return {};
});

route('GET api/test/lessons/:lessonId/times/:timeId/bans', 'test', (c) => {
    const { t } = lessonTime(c, 'lessonId', 'timeId');
    const p = paged(c, [...bans.values()].filter((b) => b.lesson_time_id === t.id));
    p.data = p.data.map((b) => ({ ...b, student: studentView(c, byId(db.students, b.student_id)) }));
    return p;
});

route('POST api/test/lessons/:lessonId/times/:timeId/students/:studentId/ban', 'test', (c) => {
    const { l, t } = lessonTime(c, 'lessonId', 'timeId');
    const s = byId(db.students, c.int('studentId'));
    if (!s) fail(404, 'notFound');
    const ban = { lesson_id: l.id, lesson_time_id: t.id, student_id: s.id };
    bans.set(`${t.id}:${s.id}`, ban);
    return ban;
});

route('DELETE api/test/lessons/:lessonId/times/:timeId/students/:studentId/unban', 'test', (c) => {
    const { t } = lessonTime(c, 'lessonId', 'timeId');
    if (!bans.delete(`${t.id}:${c.int('studentId')}`)) fail(422, 'notBanned');
    return {};
});

route('POST api/test/lessons/:lesson/times/:time/record/start', 'test', (c) => {
    const { t } = lessonTime(c, 'lesson', 'time');
    need(c.body, 'uid', 'rtc_token');
    if (!Number.isInteger(c.body.uid)) fail(422, 'invalid', 'uid');
    if (isOver(t)) fail(422, 'ended');
    t.recording = { uid: c.body.uid, started_at: fmt(Date.now()) };
    return t.recording;
});

// Replays: the recorded session times of the student's courses. The viewing window opens at the
// first detail call and lasts review_limit_minutes; type=open lists those still watchable.
function replayTimes(s) {
    return db.lessons.filter((l) => l.student_ids.includes(s.id))
        .flatMap((l) => l.times.filter((t) => t.review_seconds)).sort((a, b) => b.start - a.start);
}

route('GET api/students/current/times', 'student', (c) => {
    const type = c.query.get('type');
    if (type && type !== 'open' && type !== 'all') fail(422, 'invalid', 'type');
    const views = replayTimes(c.user.rec).map((t) => replayView(c, c.user.rec, t));
    return paged(c, type !== 'open' ? views : views.filter((v) => v.review_remain_seconds > 0));
});

route('POST api/students/current/times/:id/review', 'student', (c) => {
    const t = replayTimes(c.user.rec).find((x) => x.id === c.int('id'));
    if (!t) fail(404, 'notFound');
    const key = `${c.user.id}:${t.id}`;
    if (!reviews.has(key)) reviews.set(key, Date.now());
    return replayView(c, c.user.rec, t);
});

// ---------------------------------------------------------------- files
const pngCache = new Map();

function crc32(buf) {
    let c = ~0;
    for (const b of buf) {
        c ^= b;
        for (let k = 0; k < 8; k++) c = (c >>> 1) ^ (0xedb88320 & -(c & 1));
    }
    return ~c >>> 0;
}

// A small solid PNG whose colour comes from its name, for every image URL in the seed.
function png(name) {
    if (pngCache.has(name)) return pngCache.get(name);
    const rgb = crypto.createHash('md5').update(name).digest().slice(0, 3);
    const w = 96, h = 64;
    const row = Buffer.concat([Buffer.from([0]), ...Array(w).fill(rgb)]);
    const chunk = (type, data) => {
        const len = Buffer.alloc(4);
        len.writeUInt32BE(data.length);
        const body = Buffer.concat([Buffer.from(type), data]);
        const crc = Buffer.alloc(4);
        crc.writeUInt32BE(crc32(body));
        return Buffer.concat([len, body, crc]);
    };
    const ihdr = Buffer.alloc(13);
    ihdr.writeUInt32BE(w, 0);
    ihdr.writeUInt32BE(h, 4);
    ihdr.set([8, 2, 0, 0, 0], 8);
    const out = Buffer.concat([Buffer.from('89504e470d0a1a0a', 'hex'), chunk('IHDR', ihdr),
        chunk('IDAT', zlib.deflateSync(Buffer.concat(Array(h).fill(row)))), chunk('IEND', Buffer.alloc(0))]);
    pngCache.set(name, out);
    return out;
}

function sendBytes(req, res, data, type) {
    const range = /^bytes=(\d*)-(\d*)$/.exec(req.headers.range || '');
    let start = 0, end = data.length - 1, status = 200;
    if (range && (range[1] || range[2])) {
        start = range[1] ? Number(range[1]) : Math.max(0, data.length - Number(range[2]));
        end = range[1] && range[2] ? Math.min(Number(range[2]), end) : end;
        if (start > end) {
            res.writeHead(416, { 'Content-Range': `bytes */${data.length}` });
            return res.end();
        }
        status = 206;
    }
    const headers = { 'Content-Type': type, 'Content-Length': end - start + 1, 'Accept-Ranges': 'bytes' };
    if (status === 206) headers['Content-Range'] = `bytes ${start}-${end}/${data.length}`;
    res.writeHead(status, headers);
    res.end(req.method === 'HEAD' ? undefined : data.slice(start, end + 1));
}

// Returns true when the path named a file (sent or 404 already handled by the caller on false).
function serveFile(req, res, p) {
    let m;
    if ((m = /^\/images\/([\w.-]+)\.png$/.exec(p))) return sendBytes(req, res, png(m[1]), 'image/png'), true;
    if ((m = /^\/uploads\/([\w.]+)$/.exec(p)) && uploads.has(m[1])) {
        const u = uploads.get(m[1]);
        return sendBytes(req, res, u.data, u.type), true;
    }
    if ((m = /^\/files\/handouts\/(\d+)\/([^/]+)$/.exec(p))) {
        const l = byId(db.lessons, Number(m[1]));
        if (l && l.handouts.some((h) => h.file_name === decodeURIComponent(m[2]))) {
            return sendBytes(req, res, fs.readFileSync(path.join(FILES, 'handout.pdf')), 'application/pdf'), true;
        }
    }
    if ((m = /^\/files\/reviews\/(\d+)\.mp4$/.exec(p))) {
        const t = timesById.get(Number(m[1]));
        if (t && t.review_seconds) return sendBytes(req, res, fs.readFileSync(path.join(FILES, 'replay.mp4')), 'video/mp4'), true;
    }
    return false;
}

// ---------------------------------------------------------------- HTTP plumbing
function parseMultipart(buf, contentType) {
    const m = /boundary=(?:"([^"]+)"|([^;]+))/i.exec(contentType || '');
    if (!m) return [];
    const boundary = Buffer.from('--' + (m[1] || m[2]).trim());
    const parts = [];
    let pos = buf.indexOf(boundary);
    while (pos !== -1) {
        const start = pos + boundary.length;
        if (buf.slice(start, start + 2).toString() === '--') break;
        const next = buf.indexOf(boundary, start);
        if (next === -1) break;
        const part = buf.slice(start + 2, next - 2);
        const split = part.indexOf('\r\n\r\n');
        const head = part.slice(0, split).toString();
        const name = /name="([^"]*)"/i.exec(head);
        const file = /filename="([^"]*)"/i.exec(head);
        parts.push({ name: name && name[1], filename: file ? file[1] : null, data: part.slice(split + 4) });
        pos = next;
    }
    return parts;
}

function send(res, status, obj) {
    const body = JSON.stringify(obj);
    res.writeHead(status, { 'Content-Type': 'application/json; charset=utf-8', 'Content-Length': Buffer.byteLength(body) });
    res.end(body);
}

function handle(req, res, raw) {
    const u = new URL(req.url, 'http://localhost');
    const lang = langOf(req.headers['accept-language']);
    const c = {
        base: `http://${req.headers.host || '127.0.0.1:' + PORT}`, query: u.searchParams, lang, body: {}, params: {},
        int(key) {
            if (!/^\d+$/.test(this.params[key])) fail(404, 'notFound');
            return Number(this.params[key]);
        },
    };
    try {
        if ((req.method === 'GET' || req.method === 'HEAD') && serveFile(req, res, u.pathname)) return;
        let r = null;
        let m = null;
        for (const x of routes) {
            if (x.method === req.method && (m = x.re.exec(u.pathname))) {
                r = x;
                break;
            }
        }
        if (!r) fail(404, 'notFound');
        r.keys.forEach((k, i) => { c.params[k] = decodeURIComponent(m[i + 1]); });
        if (/multipart\/form-data/i.test(req.headers['content-type'] || '')) {
            c.parts = parseMultipart(raw, req.headers['content-type']);
        } else if (raw.length) {
            try {
                c.body = JSON.parse(raw.toString('utf8'));
            } catch (e) {
                fail(422, 'invalid', 'JSON');
            }
            if (!c.body || typeof c.body !== 'object') c.body = {};
        }
        if (r.auth) {
            c.user = userOf(req.headers.authorization);
            if (!c.user) fail(401, 'unauth');
            if (r.auth === 'student' && c.user.type !== 'student') fail(403, 'forbidden');
            if (r.auth === 'teacher' && c.user.type !== 'teacher') fail(403, 'forbidden');
            if (r.auth === 'test' && !c.user.rec.is_test) fail(403, 'forbidden');
        } else {
            c.user = userOf(req.headers.authorization);
        }
        const out = r.fn(c);
        if (c.after) res.on('finish', () => setTimeout(c.after, 500));
        send(res, 200, out && out.data !== undefined && (out.meta || out.message) ? out : { data: out });
    } catch (e) {
        if (!(e instanceof HttpError)) {
            console.error(e);
            return send(res, 500, { message: 'Server error.' });
        }
        const message = say(lang, e.key, e.field);
        send(res, e.status, e.status === 422 ? { message, errors: { [e.field || 'general']: [message] } } : { message });
    }
}

const server = http.createServer((req, res) => {
    const chunks = [];
    let size = 0;
    req.on('data', (d) => {
        size += d.length;
        if (size > 10 * 1024 * 1024) {
            send(res, 413, { message: 'Too large.' });
            req.destroy();
        } else {
            chunks.push(d);
        }
    });
    req.on('end', () => handle(req, res, Buffer.concat(chunks)));
});

// ---------------------------------------------------------------- Echo server
// Clients emit 'subscribe' {channel, auth: {headers: {Authorization}}} and 'unsubscribe' {channel};
// every broadcast is emitted as (event, channelName, payload) to the sockets in that channel.
const io = new Server(server, { serveClient: false });
const presence = new Map(); // presence channel -> Map(socket id -> account key)

function mayListen(u, channel) {
    if (channel.startsWith('presence-')) {
        const l = db.lessons.find((x) => 'presence-' + x.channel === channel);
        return !!l && canSee(u, l);
    }
    return channel === personal(u);
}

function leavePresence(socket, channel) {
    const members = presence.get(channel);
    if (!members || !members.delete(socket.id)) return;
    broadcast(channel, 'ChannelBroadcast', { total: new Set(members.values()).size });
}

io.on('connection', (socket) => {
    socket.on('subscribe', (d) => {
        const data = typeof d === 'string' ? JSON.parse(d) : d || {};
        const channel = String(data.channel || '');
        const headers = (data.auth && data.auth.headers) || {};
        const u = userOf(headers.Authorization || headers.authorization);
        if (!u || !mayListen(u, channel)) {
            socket.emit('subscription_error', channel, { status: u ? 403 : 401 });
            return;
        }
        socket.join(channel);
        if (channel.startsWith('presence-')) {
            if (!presence.has(channel)) presence.set(channel, new Map());
            presence.get(channel).set(socket.id, `${u.type}:${u.id}`);
            broadcast(channel, 'ChannelBroadcast', { total: new Set(presence.get(channel).values()).size });
        }
    });
    socket.on('unsubscribe', (d) => {
        const data = typeof d === 'string' ? JSON.parse(d) : d || {};
        const channel = String(data.channel || '');
        socket.leave(channel);
        leavePresence(socket, channel);
    });
    socket.on('disconnect', () => {
        presence.forEach((members, channel) => leavePresence(socket, channel));
    });
});

server.listen(PORT, '127.0.0.1', () => {
    console.log(`stub server listening on http://127.0.0.1:${PORT} (outbox: ${OUTBOX})`);
});
