-- Common English mistakes: word = the mistake (shown as wrong), meaning = its correct form.
CREATE TABLE general (word TEXT, meaning TEXT);
INSERT INTO general VALUES
  ('I am agree with you.', 'I agree with you.'),
  ('He did a mistake.', 'He made a mistake.'),
  ('She is married with a doctor.', 'She is married to a doctor.'),
  ('I have two brother.', 'I have two brothers.');

CREATE TABLE writing (word TEXT, meaning TEXT);
INSERT INTO writing VALUES
  ('Its raining today.', 'It''s raining today.'),
  ('Your welcome.', 'You''re welcome.'),
  ('Their going home.', 'They''re going home.'),
  ('I could of helped.', 'I could have helped.');

CREATE TABLE vowels (word TEXT, meaning TEXT);
INSERT INTO vowels VALUES
  ('a apple', 'an apple'),
  ('an university', 'a university'),
  ('a hour', 'an hour'),
  ('an European', 'a European');

CREATE TABLE meetings (word TEXT, meaning TEXT);
INSERT INTO meetings VALUES
  ('Let''s discuss about the budget.', 'Let''s discuss the budget.'),
  ('The meeting is postponed to later.', 'The meeting is postponed.'),
  ('Please revert back to me.', 'Please reply to me.'),
  ('We will meet on next Monday.', 'We will meet next Monday.');

CREATE TABLE interview (word TEXT, meaning TEXT);
INSERT INTO interview VALUES
  ('I have 5 years experience.', 'I have 5 years of experience.'),
  ('I am working here since 2019.', 'I have been working here since 2019.'),
  ('I am having good skills.', 'I have good skills.'),
  ('I passed out from college in 2020.', 'I graduated from college in 2020.');

CREATE TABLE articles (word TEXT, meaning TEXT);
INSERT INTO articles VALUES
  ('She plays the tennis.', 'She plays tennis.'),
  ('He is best player.', 'He is the best player.'),
  ('I saw a elephant.', 'I saw an elephant.'),
  ('Sun rises in the east.', 'The sun rises in the east.');
