-- Source of res/raw/region.db (RegionDao: table region_list, sort_index = the IndexView letter).
-- Rebuild: python3 -c "import sqlite3,sys;c=sqlite3.connect(sys.argv[2]);c.executescript(open(sys.argv[1]).read());c.commit()" region.sql ../res/raw/region.db
CREATE TABLE region_list (region_name TEXT, region_code TEXT, sort_index TEXT);
INSERT INTO region_list VALUES ('北京市', '110100', 'B');
INSERT INTO region_list VALUES ('成都市', '510100', 'C');
INSERT INTO region_list VALUES ('广州市', '440100', 'G');
INSERT INTO region_list VALUES ('杭州市', '330100', 'H');
INSERT INTO region_list VALUES ('上海市', '310100', 'S');
INSERT INTO region_list VALUES ('深圳市', '440300', 'S');
INSERT INTO region_list VALUES ('武汉市', '420100', 'W');
