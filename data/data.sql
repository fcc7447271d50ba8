-- Source of the bundled database (made-up data). The app reads it as the assets
-- src/main/assets/data.001 ... data.020, one SQLite file cut into 20 parts:
--   sqlite3 data.db < data.sql && split -n 20 -d -a 3 --numeric-suffixes=1 data.db ../src/main/assets/data.
CREATE TABLE categories (category_id TEXT PRIMARY KEY, name TEXT, level INTEGER, weight INTEGER,
    parant_id TEXT, marker TEXT, icon TEXT);
CREATE TABLE venues (venue_id INTEGER PRIMARY KEY, code TEXT, name TEXT, kana TEXT, description TEXT,
    postal_code TEXT, state TEXT, city TEXT, address1 TEXT, address2 TEXT, main_phone TEXT,
    latitude REAL, longitude REAL, url TEXT, category_id TEXT, categories TEXT);
CREATE TABLE venue_attrs (venue_id INTEGER, line_number INTEGER, head_id TEXT, head_value TEXT,
    data_id TEXT, data_value TEXT);
CREATE TABLE venue_codes (code_type TEXT, code_id TEXT, value TEXT);
CREATE TABLE area (id TEXT PRIMARY KEY, name TEXT, path TEXT, latitude REAL, longitude REAL, level INTEGER);
CREATE TABLE station (station_id TEXT, station_name TEXT, line_id TEXT, line_name TEXT, line_sort INTEGER,
    station_sort INTEGER, area_id TEXT, latitude REAL, longitude REAL);

INSERT INTO categories VALUES
    ('01', '郵便局', 1, 1, '', 'pin_default', 'postoffice'),
    ('02', 'ATM', 1, 2, '', 'pin_atm', 'atm');

-- three venues inside the default map view
INSERT INTO venues VALUES
    (1, 'BJ001', '北京西単郵便局', 'ペキンシータンユウビンキョク', '', '1000031', '北京市', '西城区',
     '北京市西城区西単北大街120号', '', '010-6601-2345', 39.9170, 116.3790, 'http://www.example.com/xidan/', '01', '01'),
    (2, 'BJ002', '北京西四郵便局', 'ペキンシースーユウビンキョク', '', '100034', '北京市', '西城区',
     '西城区西四北大街1号', '', '', 39.9215, 116.3835, '', '01', '01'),
    (3, 'BJ003', '西単ATM', 'シータンエーティーエム', '', '100031', '北京市', '西城区',
     '北京市西城区西単北大街131号', '', '', 39.9160, 116.3800, '', '02', '02');

-- 121 ATMs on a grid north of the default view: zoomed out, more than 100 venues are in the box
WITH RECURSIVE n(i) AS (SELECT 0 UNION ALL SELECT i + 1 FROM n WHERE i < 120)
INSERT INTO venues SELECT 101 + i, 'ATM' || i, 'ATM ' || (i + 1), 'エーティーエム', '', '100000', '北京市', '海淀区',
    '北京市海淀区', '', '', 39.96 + (i / 11) * 0.004, 116.33 + (i % 11) * 0.01, '', '02', '02' FROM n;

INSERT INTO venue_attrs VALUES
    (1, 1, '0101', '', '', '[img:icon_yuubin] [img:icon_atm]'),
    (1, 2, '0103', '', '', '1:0900-1700,2:0830-1900,3:0830-1900,4:0830-1900,5:0830-1900,6:0830-1900,7:0900-1700'),
    (1, 3, '0106', '', '', '1:0800-2100,2:0800-2100,3:0800-2100,4:0800-2100,5:0800-2100,6:0800-2100,7:0800-2100'),
    (1, 4, '0110', '備考', 'D01', ''),
    (2, 1, '0103', '', '', '1:0900-1200,2:0900-1700,3:0900-1700,4:0900-1700,5:0900-1700,6:0900-1700,7:0900-1200'),
    (3, 1, '0106', '', '', '1:0000-2400,2:0000-2400,3:0000-2400,4:0000-2400,5:0000-2400,6:0000-2400,7:0000-2400'),
    (3, 2, '0111', '', '', 'http://www.example.com/atm/guide');

INSERT INTO venue_codes VALUES
    ('H', '0101', 'サービス'),
    ('H', '0103', '郵便'),
    ('H', '0106', 'ATM'),
    ('H', '0111', '案内'),
    ('D', 'D01', '駐車場あり');

INSERT INTO area VALUES
    ('11', '北京市', '/11/', 39.9042, 116.4074, 1),
    ('31', '上海市', '/31/', 31.2304, 121.4737, 1),
    ('1101', '東城区', '/11/1101/', 39.9288, 116.4160, 2),
    ('1102', '西城区', '/11/1102/', 39.9123, 116.3661, 2),
    ('3101', '黄浦区', '/31/3101/', 31.2317, 121.4846, 2);

INSERT INTO station VALUES
    ('S101', '西単', 'L1', '地下鉄1号線', 1, 1, '11', 39.9075, 116.3740),
    ('S102', '天安門西', 'L1', '地下鉄1号線', 1, 2, '11', 39.9074, 116.3913),
    ('S201', '西四', 'L2', '地下鉄4号線', 2, 1, '11', 39.9241, 116.3737),
    ('S202', '霊境胡同', 'L2', '地下鉄4号線', 2, 2, '11', 39.9138, 116.3740);
