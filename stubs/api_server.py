"""Stand-in for the app's web API (PoemApiFactory's service), which can't be had here.

Serves poems, fables and encyclopedia entries from the JSON files in data/ beside it and appends
feedback to feedback.log. Every answer is {code, message, data}.
Run: python3 stubs/api_server.py PORT   (the app reads http://localhost:PORT/api/v1/)
"""
import json, os, sys, time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
PREFIX = "/api/v1/"
LIST_FIELDS = ("id", "poemType", "title", "dynasty", "author", "original")


def load(name):
    with open(os.path.join(HERE, "data", name), encoding="utf-8") as f:
        return json.load(f)


def by_id(items, q, what):
    try:
        wanted = int(q.get("id", [""])[0])
    except ValueError:
        return 400, "id 参数有误", None
    for item in items:
        if item["id"] == wanted:
            return 200, "success", {k: v for k, v in item.items() if k != "id"}
    return 404, what + "不存在", None


def poems(q):
    kind = q.get("poemType", [None])[0]
    rows = [{k: p[k] for k in LIST_FIELDS} for p in load("poems.json")
            if kind is None or str(p["poemType"]) == kind]
    return 200, "success", rows


def feedback(q):
    content = q.get("content", [""])[0].strip()
    if not content:
        return 400, "反馈内容不能为空", None
    with open(os.path.join(HERE, "feedback.log"), "a", encoding="utf-8") as f:
        f.write("%s\t%s\n" % (time.strftime("%Y-%m-%d %H:%M:%S"), content.replace("\n", " ")))
    return 200, "success", None


ROUTES = {
    ("GET", "poems"): poems,
    ("GET", "poems/detail"): lambda q: by_id(load("poems.json"), q, "诗词"),
    ("GET", "fables"): lambda q: (200, "success", load("fables.json")),
    ("GET", "encyclopedia/detail"): lambda q: by_id(load("encyclopedia.json"), q, "百科"),
    ("POST", "feedback"): feedback,
}


class Handler(BaseHTTPRequestHandler):
    def answer(self, method):
        url = urlsplit(self.path)
        route = ROUTES.get((method, url.path[len(PREFIX):])) if url.path.startswith(PREFIX) else None
        if route is None:
            return self.send(404, {"code": 404, "message": "接口不存在", "data": None})
        q = parse_qs(url.query)
        if method == "POST":
            length = int(self.headers.get("Content-Length") or 0)
            q.update(parse_qs(self.rfile.read(length).decode("utf-8")))
        if q.get("app", [""])[0] != "xywxbs":
            code, message, data = 403, "未知应用", None
        else:
            code, message, data = route(q)
        self.send(200, {"code": code, "message": message, "data": data})

    def send(self, status, body):
        raw = json.dumps(body, ensure_ascii=False).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(raw)))
        self.end_headers()
        self.wfile.write(raw)

    def do_GET(self):
        self.answer("GET")

    def do_POST(self):
        self.answer("POST")


if __name__ == "__main__":
    ThreadingHTTPServer(("localhost", int(sys.argv[1])), Handler).serve_forever()
