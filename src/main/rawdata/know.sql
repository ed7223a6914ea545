-- Source of res/raw/know.db (KnowMgr / KnowledgeDao / LibraryFragment: table knowledge; know_section is female, male, other or s1..s9).
-- Rebuild: python3 -c "import sqlite3,sys;c=sqlite3.connect(sys.argv[2]);c.executescript(open(sys.argv[1]).read());c.commit()" know.sql ../res/raw/know.db
CREATE TABLE knowledge (know_id TEXT PRIMARY KEY, know_title TEXT, know_content TEXT, know_logo TEXT, know_section TEXT);
INSERT INTO knowledge VALUES ('1', '女性不孕的常见原因', '常见原因包括输卵管阻塞、排卵障碍、子宫内膜异位症等。', '', 'female');
INSERT INTO knowledge VALUES ('2', '男性精液检查注意事项', '检查前禁欲2到7天，避免饮酒和熬夜。', '', 'male');
INSERT INTO knowledge VALUES ('3', '试管婴儿前需要做哪些检查', '女方做激素六项、B超、输卵管造影等，男方做精液常规。', '', 's1');
INSERT INTO knowledge VALUES ('4', '降调节期间的反应', '可能出现潮热、头痛，一般停药后消失。', '', 's2');
INSERT INTO knowledge VALUES ('5', '促排卵针怎么打', '按医嘱每天固定时间皮下注射，注意监测卵泡。', '', 's3');
INSERT INTO knowledge VALUES ('6', '胚胎移植后的注意事项', '移植后避免剧烈运动，按时使用黄体支持药物。', '', 's8');
INSERT INTO knowledge VALUES ('7', '试管婴儿的费用构成', '主要包括检查、药物、取卵、移植和冷冻等费用。', '', 'other');
