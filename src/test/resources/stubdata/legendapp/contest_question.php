{"contest_question":[
{"id":"1","question":"Who composed the music?","date":"01-04-2014","option1":"Devi","option2":"Keeravani","option3":"Thaman","option4":"Anup"},
{"id":"2","question":"Where was the film shot?","date":"02-04-2014","option1":"Ooty","option2":"Kerala","option3":"Goa","option4":"Kashmir"}
]}
